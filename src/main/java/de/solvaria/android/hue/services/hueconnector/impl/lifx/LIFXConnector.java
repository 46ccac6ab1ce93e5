/*
 * Connects the app's generic light model to LIFX bulbs on the local network through the LIFX
 * client library's shared local network context. The constructor takes a Wi-Fi multicast lock and
 * registers one listener for both network-context events and light-collection events, and
 * setEventBus registers the app's bus with that listener. Reading turns each discovered LIFX bulb
 * into a ConnectedLight, scaling brightness and saturation to 0..255 and hue to 182 units per
 * degree. Writing reverses that scaling, finds the bulb by device ID, and sends power, colour,
 * fade and label. Discovery and connection both go through the private connect method.
 */
package de.solvaria.android.hue.services.hueconnector.impl.lifx;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import de.greenrobot.event.EventBus;
import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.hueconnector.AccessPointType;
import de.solvaria.android.hue.services.hueconnector.LightConnector;
import de.solvaria.android.hue.services.hueconnector.LightConnectorBridge;
import de.solvaria.android.hue.services.light.FadeSpeed;

import java.util.ArrayList;
import java.util.List;

import lifx.java.android.client.LFXClient;
import lifx.java.android.entities.LFXHSBKColor;
import lifx.java.android.entities.LFXTypes;
import lifx.java.android.light.LFXLight;
import lifx.java.android.network_context.LFXNetworkContext;

public class LIFXConnector implements LightConnector {
  private static final String TAG = LIFXConnector.class.toString();
  private final LFXNetworkContext networkContext;
  private final LIFXConnectListener lifxConnectListener;
  private EventBus mEventBus;

  public LIFXConnector(final Context context) {
    // Wi-Fi normally filters multicast packets, so a multicast lock is taken here to let LIFX
    // discovery traffic reach the device; it is acquired once per connector instance.
    WifiManager mWifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    mWifiMgr.createMulticastLock(TAG).acquire();

    networkContext = LFXClient.getSharedInstance(context).getLocalNetworkContext();
    lifxConnectListener = new LIFXConnectListener();
    // The same listener object receives both context events and light-collection changes.
    networkContext.addNetworkContextListener(lifxConnectListener);
    networkContext.getAllLightsCollection().addLightCollectionListener(lifxConnectListener);
  }

  private void connect() {
    // The guard keeps repeated searches from restarting an existing connection.
    if (!networkContext.isConnected()) {
      networkContext.connect();
    }
  }

  @Override
  public void disconnect() {
    networkContext.removeNetworkContextListener(lifxConnectListener);
  }

  @Override
  public void renameLight(ConnectedLight light) {
    // Renaming sends the full stored state, because lightToLFXLight writes the label whenever it
    // differs from the bulb's current label.
    setLightState(light, false);
  }

  @Override
  public void connectAccessPoints(List<AccessPoint> accessPoint) {
    boolean lifxFound = false;
    // A single LIFX-typed entry is enough, and duplicate entries change nothing.
    for (AccessPoint ap : accessPoint) {
      if (AccessPointType.LIFX.equals(ap.getType())) {
        lifxFound = true;
        break;
      }
    }

    if (lifxFound) {
      connect();
      // Before setEventBus has been called, the connection still starts but no authentication
      // event is posted.
      if (mEventBus != null) {
        mEventBus.post(new LightConnectorBridge.AccessPointAuthenticatedForLightSystem());
      }
    }
  }

  @Override
  public boolean hasConnected() {
    return false;
  }

  @Override
  public void setLightState(ConnectedLight light, boolean reconnect) {
    if (light == null) {
      Log.e(TAG, "failed to setLightState, because light is null");
    } else {
      lightToLFXLight(light, reconnect);
    }
  }

  private void lightToLFXLight(ConnectedLight light, boolean reconnect) {
    if (light != null) {
      // This is a linear search by device ID; if no bulb matches, nothing is sent and nothing is
      // logged.
      List<LFXLight> lightList = networkContext.getAllLightsCollection().getLights();
      for (LFXLight lifxLight : lightList) {
        if (lifxLight.getDeviceID().equals(light.getId())) {

          ConnectedLightState state = light.getState();
          // For example, a saturation of 255 becomes 1.0, a brightness of 128 becomes about 0.502,
          // and a hue of 65535 becomes about 360.1 degrees.
          float sat = (float) (Double.valueOf(state.getSaturation()) / 255);
          float bri = (float) (Double.valueOf(state.getBrightness()) / 255);
          float hue = (float) (Double.valueOf(state.getHue()) / 182);
          float temp = Float.valueOf(state.getTemperature());
          if (state.isTemperatureMode()) {
            // map the mired range 153..500 onto 10000..0
            temp = (10000 - 10000 * ((temp - 153) / (500 - 153)));
            // Saturation is zeroed so the bulb shows white at the computed kelvin instead of the
            // stored hue.
            sat = 0;
          } else {
            // In colour mode the kelvin part is fixed, and saturation carries the colour.
            temp = 10;
          }
          LFXHSBKColor hsbkColor = LFXHSBKColor.getColor(hue, sat, bri, Math.round(temp));
          lifxLight.setPowerState(state.isOn() ? LFXTypes.LFXPowerState.ON : LFXTypes.LFXPowerState.OFF);

          Log.v(TAG, "LIFX fade duration " + state.getFadeDuration());
          // The stored fade is multiplied by 100; for example, ACTIVATE_LIGHT_SELECTOR's 5 becomes
          // 500 in the library's duration unit.
          lifxLight.setColorOverDuration(hsbkColor, state.getFadeDuration() * 100);

          if (!lifxLight.getLabel().equals(light.getName())) {
            Log.i(TAG, lifxLight.getLabel() + " renamed to " + light.getName());
            lifxLight.setLabel(light.getName());
          }

          // The method stops at the first matching bulb.
          return;
        }
      }
    } else {
      Log.e(TAG, "failed to lightToPHLight, because light is null");
    }
  }

  @Override
  public List<ConnectedLight> getLights() {
    List<ConnectedLight> connectedLights = new ArrayList<ConnectedLight>();
    List<LFXLight> lifxLights = networkContext.getAllLightsCollection().getLights();

    for (LFXLight lifxLight : lifxLights) {
      ConnectedLight newLight = new ConnectedLight();
      ConnectedLightState newState = new ConnectedLightState();

      newLight.setId(lifxLight.getDeviceID());
      newLight.setName(lifxLight.getLabel());
      // The device ID also serves as the model ID.
      newLight.setModelId(lifxLight.getDeviceID());
      newLight.setType("LIFX_LIGHT");

      // A bulb whose colour is not yet known gets an empty state, with power and light ID also
      // left unset. For example, brightness 0.5 truncates to 127, and hue 360 becomes 65520.
      if (lifxLight.getColor() != null) {
        newState.setBrightness((int) (lifxLight.getColor().getBrightness() * 255));

        // The fade is not read from the bulb, so the light-selector speed of 5 is assigned.
        newState.setFadeDuration(FadeSpeed.ACTIVATE_LIGHT_SELECTOR.getSpeed());
        newState.setHue((int) (lifxLight.getColor().getHue() * 182));
        newState.setSaturation((int) (lifxLight.getColor().getSaturation() * 255));
        newState.setOn(lifxLight.getPowerState() == LFXTypes.LFXPowerState.ON);
        newState.setLightId(lifxLight.getDeviceID());
      }

      newLight.setState(newState);
      connectedLights.add(newLight);
    }
    return connectedLights;
  }

  @Override
  public List<AccessPoint> getAccessPoints() {
    List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();
    ArrayList<LFXLight> lights = networkContext.getAllLightsCollection().getLights();
    // All LIFX bulbs are represented by one synthetic access point, which is listed only after at
    // least one bulb has been discovered.
    if (lights.size() > 0) {
      accessPoints.add(new AccessPoint(AccessPointType.LIFX, "LIFX"));
    }

    return accessPoints;
  }

  @Override
  public void searchAccessPoints() {
    // Search results arrive through the listener and not as a return value.
    connect();
  }

  @Override
  public void setEventBus(EventBus inEventBus) {
    mEventBus = inEventBus;
    lifxConnectListener.addAccessPointsFoundListener(inEventBus);
  }

  @Override
  public int accessPointsNeedsAuthorization() {
    // LIFX access points never require authorization here.
    return 0;
  }
}
