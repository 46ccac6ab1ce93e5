/*
 * Names the two kinds of long-running work, animation playback and music listening; each constant
 * returns a fixed English label from its own getLabel override.
 */
package de.solvaria.android.hue.services.system.enums;

public enum RUNNING_PROZESS {
    ANIMATION {
        @Override
        public String getLabel() {
            return "Playing Animation";
        }
    },

    MUSIC {
        @Override
        public String getLabel() {
            return "Listening To Music";
        }
    };

    public abstract String getLabel();
}
