/*
 * Draws a one-button widget that switches off all connected lights of a room. onUpdate looks up
 * each placed widget's stored record the same way as the scene widget does. The button's broadcast
 * PendingIntent carries the widget's room id under "room_id" and returns to this class's
 * onReceive. There the room's connected lights are switched off with the ROOM_SWITCH_OFF fade and
 * the light connector is disconnected. If the connector is not connected yet, it connects to all
 * access points and runs the same two steps 3000 ms later.
 */
package de.solvaria.android.hue.viewmodel.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Widget;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.light.FadeSpeed;
import de.solvaria.android.hue.services.room.RoomService;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetProviderOff extends AppWidgetProvider {

	private static final String TAG = WidgetProviderOff.class.getSimpleName();

    /**
     * Same string as the scene widget's action, but the explicit target class keeps the two apart.
     */
    public static final String SCENE_CLICK = "scene_click";

	protected ServiceFactory mServiceFactory;

	/**
	 * With one button per widget, an onUpdate pass gives widgets request codes 1, 2, 3 and so on,
	 * which keeps their PendingIntents distinct.
	 */
	private int mRequestCodeCounter = 0;

    private RoomService mRoomService;

	@Override
	public void onUpdate(Context inContext, AppWidgetManager inAppWidgetManager, int[] inAppWidgetIds) {
        super.onUpdate(inContext, inAppWidgetManager, inAppWidgetIds);
		// Must be set before getWidgetById and initWidget read it.
		mServiceFactory = ServiceFactory.getInstance(inContext);

        ComponentName theWidget = new ComponentName(inContext, getClass());
        // Redraws every placed widget of this provider, not only the ids passed in.
        int[] ids = inAppWidgetManager.getAppWidgetIds(theWidget);
        for (int theWidgetId : ids) {
            Widget theWidget2x1 = getWidgetById(theWidgetId);
            // Ids with no stored record are skipped and keep their current views.
            if (theWidget2x1 != null) {
                RemoteViews theViews = initWidget(inContext, theWidget2x1);
                AppWidgetManager.getInstance(inContext).updateAppWidget(theWidgetId, theViews);
            }
        }
	}

    private RemoteViews initWidget(Context inContext, Widget inWidget) {
        final RemoteViews theViews = new RemoteViews(inContext.getPackageName(), R.layout.widget_layout_off);
        // The single off button is bound to the widget's room id, not to a scene.
        addClickhandler(inContext, theViews, R.id.off, inWidget.getRoomId());

        final Room theRoom = mServiceFactory.getRoomService().getRoomById(inWidget.getRoomId());
        if (theRoom != null) {
            // Update Text
            theViews.setTextViewText(R.id.headline, theRoom.getLabel());
        }
        return theViews;
    }

    /**
     * The first stored widget with a matching app widget id wins; it returns null and logs when
     * none match.
     */
    protected Widget getWidgetById(int inWidgetId) {
        Widget theResult = null;
        final List<Widget> theWidgets = mServiceFactory.getDatabaseManager().getWidgets();
        for (Widget theWidget : theWidgets) {
            if (theWidget.getAppWidgetId() == inWidgetId) {
                theResult = theWidget;
                break;
            }
        }
        if (theResult == null) {
            Log.e(TAG, "widget not found in db");
        }
        return theResult;
    }

    protected void addClickhandler(Context inContext, RemoteViews inRemoteViews, int inButtonId, long inRoomId) {
        final Intent theIntent = new Intent(inContext, WidgetProviderOff.class);
        theIntent.setAction(SCENE_CLICK);
        // Stored as a long, so onReceive can cast the extra back to Long.
        theIntent.putExtra("room_id", inRoomId);
        PendingIntent thePendingIntent = PendingIntent.getBroadcast(inContext, ++mRequestCodeCounter, theIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        inRemoteViews.setOnClickPendingIntent(inButtonId, thePendingIntent);
    }

    @Override
    public void onReceive(Context inContext, Intent inIntent) {
        super.onReceive(inContext, inIntent);
        if (inIntent.getAction().equals(SCENE_CLICK)) {
            // The services are fetched here because onUpdate may not have run on this instance.
            mServiceFactory = ServiceFactory.getInstance(inContext);
            mRoomService = mServiceFactory.getRoomService();
            Long theRoomId = (Long) inIntent.getExtras().get("room_id");
            final Room theRoom = mRoomService.getRoomById(theRoomId);
            if (mServiceFactory.getLightConnector().hasConnected()) {
                mServiceFactory.getLightService().switchLightsOff(mRoomService.getConnectedLightsForRoom(theRoom), FadeSpeed.ROOM_SWITCH_OFF);
                // The connector is dropped straight after the off command in both branches, so no
                // connection stays open after the tap.
                mServiceFactory.getLightConnector().disconnect();
            } else {
                Log.i(TAG, "light connector not connected, connecting before activating scene.");
                mServiceFactory.getLightConnector().connectAccessPoints(mServiceFactory.getAccessPointService().getAccessPoints());
                final Handler theHandler = new Handler();
                // The broadcast is held open until the delayed run, so Android keeps the process
                // for it.
                final PendingResult thePendingResult = goAsync();
                // Deferred by 3000 ms so the connection started above has time to come up before
                // switching off; the connection is dropped only after the off command.
                Runnable theRunnable = () -> {
                    mServiceFactory.getLightService().switchLightsOff(mRoomService.getConnectedLightsForRoom(theRoom), FadeSpeed.ROOM_SWITCH_OFF);
                    mServiceFactory.getLightConnector().disconnect();
                    thePendingResult.finish();
                };
                // Runs on the looper of the thread that created the handler in onReceive.
                theHandler.postDelayed(theRunnable, 3000);
            }
        }
    }
}
