/*
 * Declares a single no-argument callback that implementers use to react when content changes.
 */
package de.solvaria.android.hue.viewmodel;

public interface INotifyableActivity {
	void notifyContentChange();
}
