/*
 * Turns Hue SDK callbacks for bridge search, authentication and connection into event-bus posts
 * for the rest of the app. A caller sets the authorization queue to the number of bridges it is
 * connecting. Each onAuthenticationRequired or onBridgeConnected callback lowers that count, and
 * when it reaches zero an authorization-needed event is posted. Each point that needs pushlink
 * starts it at once. Each connection removes its point, restarts pushlink on the first point still
 * waiting, and once none wait copies usernames back onto the app's access points and posts an
 * authenticated event. setEventBus and setAccessPoints must be called before callbacks arrive,
 * because the posts and the final loop use those fields without null checks.
 */
package de.solvaria.android.hue.services.hueconnector.impl.hue;

import android.util.Log;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHBridgeSearchManager;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;

import de.greenrobot.event.EventBus;
import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.services.hueconnector.AccessPointType;
import de.solvaria.android.hue.services.hueconnector.LightConnectorBridge;

import java.util.ArrayList;
import java.util.List;

public class BridgeConnectListener implements PHSDKListener
{
	private static final String				TAG						= BridgeConnectListener.class.toString();

	/**
	 * Notified on error code 46; HueConnector adds itself here in its constructor.
	 */
	private final List<BridgeRespondListener>	bridgeNotRespondingListeners = new ArrayList<BridgeRespondListener>();

	private final PHHueSDK							phHueSDK;

	/**
	 * Every point seen through authentication or connection, searched by MAC; nothing in this
	 * class removes entries.
	 */
	private final List<PHAccessPoint>			allAccessPointFound	= new ArrayList<PHAccessPoint>();
	/**
	 * Points still waiting for pushlink: cleared on each search result, filled by
	 * onAuthenticationRequired and drained by onBridgeConnected.
	 */
	private final List<PHAccessPoint>			accessPointsNeedAuthorization = new ArrayList<PHAccessPoint>();
	private EventBus								mEventBus;
	/**
	 * Outstanding connection callbacks. For example, with the queue set to 2, one authentication
	 * callback gives 1 and one connection gives 0, which posts the event; the event fires only on
	 * exactly zero.
	 */
	private int									authorizationQueue	= 0;

	private List<AccessPoint>					mAccessPoints;

	/**
	 * Set when error 1157 triggers an IP scan and never reset, so that retry happens once per
	 * listener.
	 */
	private boolean								lastSearchWasIPScan;

	public BridgeConnectListener(PHHueSDK inPhHueSDK)
	{
		phHueSDK = inPhHueSDK;
	}

	public void addBridgeNotRespondingListener(BridgeRespondListener bridgeNotRespondingListener)
	{
		bridgeNotRespondingListeners.add(bridgeNotRespondingListener);
	}

	public void setEventBus(EventBus inEventBus)
	{
		mEventBus = inEventBus;
	}

	@Override
	public void onAccessPointsFound(final List<PHAccessPoint> accessPoints)
	{
		Log.i(TAG, accessPoints.size() + " Hue Bridges found");
		if (accessPoints != null && accessPoints.size() > 0)
		{
			// The SDK's found list is replaced only by a non-empty result, so an empty search
			// keeps the earlier points.
			phHueSDK.getAccessPointsFound().clear();
			phHueSDK.getAccessPointsFound().addAll(accessPoints);
		}
		// The found event is posted even when no bridge was found.
		accessPointsNeedAuthorization.clear();
		mEventBus.post(new LightConnectorBridge.AccessPointFoundForLightSystemEvent());
	}

	@Override
	public void onAuthenticationRequired(PHAccessPoint phAccessPoint)
	{
		Log.d(TAG, phAccessPoint.getMacAddress() + " " + phAccessPoint.getIpAddress() + " needs authentication");
		// A point that needs authentication counts as one answered callback before it is queued.
		decreaseAuthorizationQueue();
		accessPointsNeedAuthorization.add(phAccessPoint);
		allAccessPointFound.add(phAccessPoint);
		phHueSDK.startPushlinkAuthentication(phAccessPoint);
	}

	private void decreaseAuthorizationQueue()
	{
		authorizationQueue--;
		if (authorizationQueue == 0)
		{
			mEventBus.post(new LightConnectorBridge.AccessPointNeedAuthorizationForLightSystemEvent());
		}
	}

	@Override
	public void onBridgeConnected(PHBridge bridge, String username)
	{
		// The bridge is matched to a found access point by MAC; points that passed through
		// onAuthenticationRequired are in allAccessPointFound already.
		String macAddress = bridge.getResourceCache().getBridgeConfiguration().getMacAddress();
		Log.d(TAG, bridge.getResourceCache().getBridgeConfiguration().getMacAddress() + bridge.getResourceCache().getBridgeConfiguration().getIpAddress() + "connected");
		decreaseAuthorizationQueue();
		PHAccessPoint accessPoint = findAccessPointByMacAddress(macAddress);
		// A bridge that connected with a stored username never needed authentication, so it is
		// added here.
		if (accessPoint == null)
		{
			accessPoint = new PHAccessPoint(bridge.getResourceCache().getBridgeConfiguration().getIpAddress(), username, macAddress);
			allAccessPointFound.add(accessPoint);
		}
		// The username is set on both a newly built point and a matched one, so later MAC lookups
		// return the current username.
		accessPoint.setUsername(username);
		accessPointsNeedAuthorization.remove(accessPoint);
		// The next waiting point gets pushlink; the finishing branch runs only when none are left.
		if (accessPointsNeedAuthorization.size() > 0)
		{
			phHueSDK.startPushlinkAuthentication(accessPointsNeedAuthorization.get(0));
		}
		else
		{
			// Only Hue points have a MAC, and a bridge that did not answer is not found.
			for (AccessPoint point : mAccessPoints)
			{
				PHAccessPoint found = AccessPointType.HUE.equals(point.getType()) ? findAccessPointByMacAddress(point.getMacAddress()) : null;
				if (found != null)
				{
					point.setUserName(found.getUsername());
				}
			}
			Log.d(TAG, "all bridges are authenticated");
			callOnAuthenticationFinished();
		}
	}

	/**
	 * Public so HueConnector can report completion when every bridge is already connected; unlike
	 * the other posts it tolerates a missing bus.
	 */
	public void callOnAuthenticationFinished()
	{
		if(mEventBus != null)
		{
			mEventBus.post(new LightConnectorBridge.AccessPointAuthenticatedForLightSystem());
		}
	}

	/**
	 * Compares MACs after upper-casing both, so case does not matter; if several points share a
	 * MAC the last one wins, and null comes back on no match or an empty list.
	 */
	public PHAccessPoint findAccessPointByMacAddress(String macAddress)
	{
		PHAccessPoint foundAccessPoint = null;
		for (PHAccessPoint accessPoint : allAccessPointFound)
		{
			macAddress = macAddress.toUpperCase();
			String macAddressCurrentAccessPoint = accessPoint.getMacAddress().toUpperCase();
			if (macAddress.equals(macAddressCurrentAccessPoint))
			{
				foundAccessPoint = accessPoint;
			}
		}
		return foundAccessPoint;
	}

	@Override
	public void onCacheUpdated(List<Integer> cacheNotificationsList, PHBridge bridge)
	{
		Log.w(TAG, "On CacheUpdated");
	}

	@Override
	public void onConnectionLost(PHAccessPoint accessPoint)
	{
		Log.w(TAG, (accessPoint.getIpAddress() + " " + accessPoint.getMacAddress() + " connection lost"));
		// The SDK's disconnected list is kept free of repeats, as judged by contains.
		if (!phHueSDK.getDisconnectedAccessPoint().contains(accessPoint))
		{
			phHueSDK.getDisconnectedAccessPoint().add(accessPoint);
		}
	}

	@Override
	public void onConnectionResumed(PHBridge bridge)
	{
		Log.v(TAG, "onConnectionResumed" + bridge.getResourceCache().getBridgeConfiguration().getIpAddress());
		// Entries are matched to the resumed bridge by IP address, not by MAC.
		for (int i = 0; i < phHueSDK.getDisconnectedAccessPoint().size(); i++)
		{
			if (phHueSDK.getDisconnectedAccessPoint().get(i).getIpAddress().equals(bridge.getResourceCache().getBridgeConfiguration().getIpAddress()))
			{
				phHueSDK.getDisconnectedAccessPoint().remove(i);
			}

		}
	}

	@Override
	public void onError(int code, final String message)
	{
		Log.e(TAG, "on Error Called : " + code + ":" + message);

		// Only codes 46 and 1157 trigger actions; the other branches just log.
		if (code == 22)
		{
			Log.w(TAG, "On No Connection");
		}
		else if (code == 1 || code == 1158)
		{
			Log.w(TAG, "AUTHENTICATION_FAILED");
		}
		else if (code == 46)
		{
			Log.w(TAG, "Bridge Not Responding . . . ");
			for(BridgeRespondListener bridgeNotRespondingListener : bridgeNotRespondingListeners)
			{
				bridgeNotRespondingListener.onBridgeNotResponding();
			}
		}
		else if (code == 1157 && !lastSearchWasIPScan)
		{
			// bridge search failed, retry once with an IP scan
			PHBridgeSearchManager sm = (PHBridgeSearchManager) phHueSDK.getSDKService(PHHueSDK.SEARCH_BRIDGE);
			sm.search(false, false, true);
			lastSearchWasIPScan = true;
		}
	}

	@Override
	public void onParsingErrors(List<PHHueParsingError> parsingErrorsList)
	{
	}

	/**
	 * Returns the live list, so callers see changes and can alter it.
	 */
	public List<PHAccessPoint> getAccessPointsNeedAuthorization()
	{
		return accessPointsNeedAuthorization;
	}

	public void setAuthorizationQueue(int authorizationQueue)
	{
		this.authorizationQueue = authorizationQueue;
	}

	public List<AccessPoint> getAccessPoints()
	{
		return mAccessPoints;
	}

	public void setAccessPoints(List<AccessPoint> inAccessPoints)
	{
		this.mAccessPoints = inAccessPoints;
	}

}
