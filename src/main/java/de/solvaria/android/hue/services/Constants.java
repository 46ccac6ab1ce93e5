package de.solvaria.android.hue.services;

/**
 * Speichert globale Konstanten, die auf mehreren Ebenen benötigt werden
 *
 */
public class Constants {

    /**
     * Erkennt, ob die App in einem debugfähigem Zustand ist
     * USAGE: wenn statt Produktions-Lampen, Desktoplampen verwendet werden
     */
    public static final boolean DESKTOP = false;

    /**
     * Erkenntnis, ob die App im Debug Modus läuft
     */
    public static final boolean DEBUG = false;
}
