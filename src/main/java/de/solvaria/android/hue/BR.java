package de.solvaria.android.hue;

/**
 * 
 * Ids for the data binding framework.
 *
 */
public class BR {
	/**
	 * Only this zero id is declared, so every binding lookup through this class resolves to the
	 * catch-all slot.
	 */
	public static final int _all = 0;
}
