/*
 * Adapts the Hue SDK to the app's LightConnector interface. It creates the SDK, names the device
 * and registers a BridgeConnectListener that reports search and connection progress on the event
 * bus. connectAccessPoints counts the HUE points that are not yet connected, gives that count to
 * the listener as its authorization queue and starts one connection per point. getLights and
 * setLightState translate between SDK lights and ConnectedLight, using ids of the form
 * identifier_bridgeMac. When a bridge stops responding, the connector registers on the bus,
 * searches again, and on the found event refreshes stored IP addresses by MAC and reconnects.
 */
package de.solvaria.android.hue.services.hueconnector.impl.hue;

import android.util.Log;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHBridgeSearchManager;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHLight;
import com.philips.lighting.model.PHLightState;

import de.greenrobot.event.EventBus;
import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.ConnectedLightState;
import de.solvaria.android.hue.services.hueconnector.AccessPointConverter;
import de.solvaria.android.hue.services.hueconnector.AccessPointType;
import de.solvaria.android.hue.services.hueconnector.LightConnector;
import de.solvaria.android.hue.services.hueconnector.LightConnectorBridge;
import de.solvaria.android.hue.services.light.LightCalibrationService;
import de.solvaria.android.hue.services.system.AccessPointService;

import java.util.ArrayList;
import java.util.List;

public class HueConnector implements LightConnector, BridgeRespondListener
{

	/**
	 * Given to the SDK as its device name in the constructor.
	 */
	private static final String					WHITE_LIST_NAME	= "QuickStartApp";

	private EventBus							mEventBus;
	private final PHHueSDK						phHueSDK;
	private final BridgeConnectListener			bridgeConnectListener;
	private final LightCalibrationService lightCalibrationService;
	private final AccessPointService accessPointService;

	private static final String					TAG				= HueConnector.class.toString();

	public HueConnector(LightCalibrationService lightCalibrationService, AccessPointService accessPointService)
	{
		Log.v(TAG, "Hue connector created");
		this.lightCalibrationService = lightCalibrationService;
		this.accessPointService = accessPointService;
		phHueSDK = PHHueSDK.create();
		bridgeConnectListener = new BridgeConnectListener(phHueSDK);
		bridgeConnectListener.addBridgeNotRespondingListener(this);
		phHueSDK.setDeviceName(WHITE_LIST_NAME);
		// Registering the listener with the SDK's notification manager is what routes search and
		// connection callbacks to it.
		phHueSDK.getNotificationManager().registerSDKListener(bridgeConnectListener);
	}

	@Override
	public void connectAccessPoints(List<AccessPoint> accessPoints)
	{
		// The listener needs this list to copy usernames back once authentication ends.
		bridgeConnectListener.setAccessPoints(accessPoints);

		boolean hueFound = false;

		for (AccessPoint accessPoint : accessPoints)
		{
			if (AccessPointType.HUE.equals(accessPoint.getType()))
			{
				hueFound = true;
				break;
			}
		}

		// With no HUE point, nothing is started and no event is posted.
		if (hueFound)
		{
			// The queue must equal the connect calls made below, because the listener posts only
			// when its count returns to exactly zero. For example, three HUE points with one
			// already connected give 2 and two connect calls.
			int queueSize = getQueueSize(accessPoints);
			Log.v(TAG, "connect " + queueSize + " hue bridges from " + accessPoints.size() + " accesspoints");
			if (queueSize > 0)
			{
				bridgeConnectListener.setAuthorizationQueue(queueSize);
				for (AccessPoint accessPoint : accessPoints)
				{
					if (AccessPointType.HUE.equals(accessPoint.getType()))
					{
						// Built from the stored IP, username and MAC, the same way getQueueSize
						// builds it, so both agree on which points count as connected.
						PHAccessPoint phAccessPoint = new PHAccessPoint(accessPoint.getIpAddress(), accessPoint.getUserName(), accessPoint.getMacAddress());
						// Points that are already connected give no callback and are not in the
						// queue.
						if (!phHueSDK.isAccessPointConnected(phAccessPoint))
						{
							try
							{
								Log.v(TAG, "start connection process");
								phHueSDK.connect(phAccessPoint);
							}
							catch (Exception e)
							{
								// The exception is logged and the loop goes on with the next
								// point.
								Log.e(TAG, "failed to connect", e);
							}
						}
						else
						{
							Log.v(TAG, "is already connected");
						}
					}
					else
					{
						Log.v(TAG, "abort connecting hue, because accesspoint is not type of hue");
					}
				}
			}
			else
			{
				// Every HUE point is connected already, so no callback will report it.
				bridgeConnectListener.callOnAuthenticationFinished();
			}
		}
	}

	/**
	 * Counts HUE points the SDK does not report as connected.
	 */
	private int getQueueSize(List<AccessPoint> accessPoints)
	{
		int size = 0;

		for (AccessPoint accessPoint : accessPoints)
		{
			if (AccessPointType.HUE.equals(accessPoint.getType()) && !phHueSDK.isAccessPointConnected(new PHAccessPoint(accessPoint.getIpAddress(), accessPoint.getUserName(), accessPoint.getMacAddress())))
			{
				size++;
			}
		}

		return size;
	}

	@Override
	public int accessPointsNeedsAuthorization()
	{
		return bridgeConnectListener.getAccessPointsNeedAuthorization().size();
	}

	@Override
	public List<AccessPoint> getAccessPoints()
	{
		// Reflects the SDK's list from the last non-empty search.
		return AccessPointConverter.hueListToAccessPointList(phHueSDK.getAccessPointsFound());
	}

	@Override
	public void searchAccessPoints()
	{
		((PHBridgeSearchManager) phHueSDK.getSDKService(PHHueSDK.SEARCH_BRIDGE)).search(true, true);
	}

	@Override
	public void setEventBus(EventBus inEventBus)
	{
		mEventBus = inEventBus;
		// The listener posts on the same bus that this connector registers on.
		bridgeConnectListener.setEventBus(inEventBus);
	}

	@Override
	public void disconnect()
	{
	}

	@Override
	public List<ConnectedLight> getLights()
	{
		List<ConnectedLight> connectedLights = new ArrayList<ConnectedLight>();

		for (PHBridge bridge : phHueSDK.getAllBridges())
		{
			List<PHLight> allLights = bridge.getResourceCache().getAllLights();
			for (PHLight phLight : allLights)
			{
				ConnectedLight newLight = new ConnectedLight();
				ConnectedLightState newState = new ConnectedLightState();

				PHLightState phState = phLight.getLastKnownLightState();

				// The SDK identifier is joined with the bridge MAC, so identifier 3 on bridge m
				// gives 3_m; getBridgeForLight and lightToPHLight split this id again.
				newLight.setId(phLight.getIdentifier() + "_" + bridge.getResourceCache().getBridgeConfiguration().getMacAddress());
				newLight.setName(phLight.getName());
				newLight.setModelId(phLight.getModelNumber());
				newLight.setType(phLight.getLightType().name());
				newState.setBrightness(phState.getBrightness());
				newState.setFadeDuration(phState.getTransitionTime());
				newState.setHue(phState.getHue());
				newState.setSaturation(phState.getSaturation());
				newState.setOn(phState.isOn());
				newState.setLightId(newLight.getId());
				newLight.setState(newState);
				// Called after the state is fully filled, so the calibration service sees the
				// final values.
				lightCalibrationService.generateRealColors(newState, newLight);

				connectedLights.add(newLight);
			}
		}

		return connectedLights;
	}

	@Override
	public void renameLight(ConnectedLight light)
	{
		// A rename uses the normal update without retries; lightToPHLight applies the name change
		// after sending the state.
		setLightState(light, false);
	}

	@Override
	public void setLightState(ConnectedLight light, boolean reconnect)
	{
		if (light == null)
		{
			Log.e(TAG, "failed to setLightState, because light is null");
		}
		else
		{
			lightToPHLight(light, reconnect);
		}
	}

	@Override
	public boolean hasConnected()
	{
		return false;
	}

	private PHBridge getBridgeForLight(ConnectedLight light)
	{
		PHBridge bridge = null;

		Log.v(TAG, "search bridge for light");

		for (PHBridge currentBridge : phHueSDK.getAllBridges())
		{
			Log.v(TAG, "checking " + light.getId() + currentBridge.getResourceCache().getBridgeConfiguration().getMacAddress());

			// An id without an underscore matches the first bridge; otherwise the part after the
			// first underscore is compared to the bridge MAC ignoring case. With no bridges, null
			// is returned.
			if (light.getId().split("_").length < 2 || currentBridge.getResourceCache().getBridgeConfiguration().getMacAddress().equalsIgnoreCase(light.getId().split("_")[1]))
			{
				bridge = currentBridge;
				break;
			}
		}

		return bridge;
	}

	private void lightToPHLight(ConnectedLight light, boolean reconnect)
	{
		if (light == null)
		{
			Log.e(TAG, "failed to lightToPHLight, because light is null");
		}
		else
		{
			PHBridge bridge = getBridgeForLight(light);

			if (bridge != null)
			{
				List<PHLight> allLights = bridge.getResourceCache().getAllLights();

				for (PHLight phLight : allLights)
				{
					if (phLight.getIdentifier().equals(light.getId().split("_")[0]))
					{
						PHLightState lightState = new PHLightState();

						ConnectedLightState oldState = light.getState();

						// On/off and transition time are always sent. Colour, brightness, effect
						// and alert are sent only when the light is on, so switching off sends
						// just those two values.
						lightState.setOn(oldState.isOn());
						lightState.setTransitionTime(oldState.getFadeDuration());

						if (oldState.isOn())
						{
							if (oldState.isTemperatureMode())
							{
                                lightState.setColorMode(PHLight.PHLightColorMode.COLORMODE_CT);
								lightState.setCt(oldState.getTemperature());
							}
							else
							{
								lightState.setHue(oldState.getHue());
								// Saturation and brightness are kept within 0..254, e.g. 300 is sent
								// as 254 and -34 as 0. Hue and temperature are sent unchanged.
								lightState.setSaturation(Math.max(0, Math.min(oldState.getSaturation(), 254)));
                                lightState.setColorMode(PHLight.PHLightColorMode.COLORMODE_HUE_SATURATION);
							}

							lightState.setBrightness(Math.max(0, Math.min(oldState.getBrightness(), 254)));

							// Any value other than exactly none, null included, starts the colour
							// loop; the alert check below works the same way.
							if ("none".equals(oldState.getColorLoop()))
							{
                                lightState.setEffectMode(PHLight.PHLightEffectMode.EFFECT_NONE);
							}
							else
							{
                                lightState.setEffectMode(PHLight.PHLightEffectMode.EFFECT_COLORLOOP);
							}

							if ("none".equals(oldState.getAlertEffect()))
							{
								lightState.setAlertMode(PHLight.PHLightAlertMode.ALERT_NONE);
							}
							else
							{
								lightState.setAlertMode(PHLight.PHLightAlertMode.ALERT_SELECT);
							}
						}

						// On reconnect, a listener that resends the state on error is used,
						// starting at zero tries; otherwise errors are ignored.
						if (reconnect)
						{
							bridge.updateLightState(phLight, lightState, new LightConnectListener(bridge, phLight, lightState, 0));
						}
						else
						{
							bridge.updateLightState(phLight, lightState, new LightConnectListener());
						}

						// The name change is written to the local SDK light first and then sent as
						// a separate update with no listener.
						if (!phLight.getName().equals(light.getName()))
						{
							Log.i(TAG, phLight.getName() + " renamed to " + light.getName());
							phLight.setName(light.getName());
							bridge.updateLight(phLight, null);
						}
						break;
					}
				}
			}
			else
			{
				Log.e(TAG, "not able to convert light to ph light, because bridge is null");
			}
		}
	}

	@Override
	public void onBridgeNotResponding()
	{
		Log.i(TAG, "Bridge not responding, trying to reconnect");
		// The guard prevents a second registration on repeated errors. Nothing here unregisters,
		// so every later found event triggers a reconnect.
		if(!mEventBus.isRegistered(this))
		{
			mEventBus.register(this);
		}
		searchAccessPoints();
	}
	
	/**
	 * EventBus calls this by its onEvent name for each found event once this connector is
	 * registered.
	 */
	public void onEvent(LightConnectorBridge.AccessPointFoundForLightSystemEvent event)
	{
		Log.i(TAG, "Access points found after reconnecting because bridge not responding");
		// IP addresses are refreshed first, so the points re-read from the service carry the
		// addresses from the latest search.
		updateIpAddressOfAccess();
		connectAccessPoints(accessPointService.getAccessPoints());
	}

	private void updateIpAddressOfAccess()
	{
		for (AccessPoint accessPointDB : accessPointService.getAccessPoints())
		{
			if (AccessPointType.HUE.equals(accessPointDB.getType()))
			{
				for (AccessPoint accessPoint : getAccessPoints())
				{
					// Points are matched by MAC ignoring case, and each point whose IP differs is
					// saved at once.
					if (accessPointDB.getMacAddress().equalsIgnoreCase(accessPoint.getMacAddress()) && !accessPointDB.getIpAddress().equalsIgnoreCase(accessPoint.getIpAddress()))
					{
						Log.d(TAG, "Replaced ip address " + accessPointDB.getIpAddress() + " of bridge " + accessPointDB.getMacAddress() + " with " + accessPoint.getIpAddress());
						accessPointDB.setIpAddress(accessPoint.getIpAddress());
						accessPointService.saveAccessPointToDB(accessPointDB);
					}
				}
			}
		}
	}

	public BridgeConnectListener getBridgeConnectListener(){
		return bridgeConnectListener;
	}

}
