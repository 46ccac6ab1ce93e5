package de.solvaria.android.hue.services;

/**
 * Interface um anzuzeigen, dass ein Prozess gestoppt werden kann
 *
 */
public interface ProcessService {
    /**
     * Stoppt den laufenden Prozess des Services
     */
    public void stop();
}
