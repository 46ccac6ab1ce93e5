/*
 * Contract for a light-system backend, covering discovery and connection of access points, reading
 * and changing lights, and reporting progress on an EventBus. LightConnectorBridge implements it
 * and forwards calls to several backends.
 */
package de.solvaria.android.hue.services.hueconnector;

import de.greenrobot.event.EventBus;
import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.entities.impl.ConnectedLight;

import java.util.List;

public interface LightConnector {

    boolean hasConnected();

    void renameLight(ConnectedLight inLight);

    void setLightState(ConnectedLight inLight, boolean inReconnect);

    List<ConnectedLight> getLights();

    List<AccessPoint> getAccessPoints();

    void searchAccessPoints();

    void setEventBus(EventBus inEventBus);

    void connectAccessPoints(List<AccessPoint> inAccessPoints);

    int accessPointsNeedsAuthorization();

    void disconnect();
}
