/*
 * Draws the four-tile scene widget and activates a scene when one of its tiles is tapped. onUpdate
 * finds each placed widget's stored record. initWidget labels up to four buttons with scene labels
 * and the headline with the room label. Each labelled button gets a broadcast PendingIntent
 * carrying that scene's oid. The tap comes back to this class's onReceive as SCENE_CLICK, which
 * loads the scene and activates it on the room's connected lights. If the light connector is not
 * connected yet, it connects first and activates 3000 ms later.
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
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.Widget;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetProvider2x2 extends AppWidgetProvider {

	private static final String TAG = WidgetProvider2x2.class.getSimpleName();

    /**
     * Action set on every tile intent and matched in onReceive; each intent names this class
     * explicitly, so it never reaches another provider using the same string.
     */
    public static final String SCENE_CLICK = "scene_click";

    /**
     * Extra key for the scene oid, stored as a long and read back in onReceive as a Long.
     */
    public static final String SCENE_ID = "scene_id";

	protected ServiceFactory mServiceFactory;

	/**
	 * Pre-incremented for each button, so one onUpdate pass hands out request codes 1..4 to the
	 * first widget and 5..8 to the second. The intents differ only in extras, so distinct codes
	 * keep FLAG_UPDATE_CURRENT from overwriting one button's scene with another's.
	 */
	private int mRequestCodeCounter = 0;

    /**
     * Set in onReceive and read again when the delayed runnable runs.
     */
    private Scene mScene;

    private SceneService mSceneService;

    private RoomService mRoomService;

	@Override
	public void onUpdate(Context inContext, AppWidgetManager inAppWidgetManager, int[] inAppWidgetIds) {
        super.onUpdate(inContext, inAppWidgetManager, inAppWidgetIds);
		// Has to come before the loop, because getWidgetById and initWidget both read
		// mServiceFactory.
		mServiceFactory = ServiceFactory.getInstance(inContext);

        ComponentName theWidget = new ComponentName(inContext, getClass());
        // Fetches every id of this provider instead of using inAppWidgetIds, so all placed 2x2
        // widgets are redrawn.
        int[] ids = inAppWidgetManager.getAppWidgetIds(theWidget);
        for (int theWidgetId : ids) {
            Widget theWidget2x2 = getWidgetById(theWidgetId);
            // A widget id with no stored record is skipped and keeps its current views.
            if (theWidget2x2 != null) {
                RemoteViews theViews = initWidget(inContext, theWidget2x2);
                AppWidgetManager.getInstance(inContext).updateAppWidget(theWidgetId, theViews);
            }
        }
	}

    private RemoteViews initWidget(Context inContext, Widget inWidget) {
        final RemoteViews theViews = new RemoteViews(inContext.getPackageName(), R.layout.widget_layout2x2);
        // A slot whose scene id finds no scene keeps the layout's default text and gets no click
        // handler.
        addClickhandler(inContext, theViews, R.id.scene1, inWidget.getSceneId1());
        addClickhandler(inContext, theViews, R.id.scene2, inWidget.getSceneId2());
        addClickhandler(inContext, theViews, R.id.scene3, inWidget.getSceneId3());
        addClickhandler(inContext, theViews, R.id.scene4, inWidget.getSceneId4());

        final Room theRoom = mServiceFactory.getRoomService().getRoomById(inWidget.getRoomId());
        if (theRoom != null) {
            // Update Text
            theViews.setTextViewText(R.id.headline, theRoom.getLabel());
        }
        return theViews;
    }

    /**
     * Linear scan of all stored widgets where the first matching app widget id wins; it returns
     * null and logs an error when none match.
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

    protected void addClickhandler(Context inContext, RemoteViews inRemoteViews, int inButtonId, long inSceneId) {
        Scene theScene = mServiceFactory.getSceneService().getSceneById(inSceneId);
        if (theScene != null) {
            inRemoteViews.setTextViewText(inButtonId, theScene.getLabel());

            final Intent theIntent = new Intent(inContext, WidgetProvider2x2.class);
            theIntent.setAction(SCENE_CLICK);
            theIntent.putExtra(SCENE_ID, theScene.getOid());
            // The request code keeps this PendingIntent distinct from the other buttons' ones.
            PendingIntent thePendingIntent = PendingIntent.getBroadcast(inContext, ++mRequestCodeCounter, theIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            inRemoteViews.setOnClickPendingIntent(inButtonId, thePendingIntent);
        }
    }

    @Override
    public void onReceive(Context inContext, Intent inIntent) {
        super.onReceive(inContext, inIntent);
        // getAction() can be null for some broadcasts; calling equals on it then throws, after
        // super has handled them.
        if (inIntent.getAction().equals(SCENE_CLICK)) {
            // Services are loaded here again because the click broadcast can arrive at an instance
            // on which onUpdate never ran.
            mServiceFactory = ServiceFactory.getInstance(inContext);
            mSceneService = mServiceFactory.getSceneService();
            mRoomService = mServiceFactory.getRoomService();

            Long theSceneId = (Long) inIntent.getExtras().get(SCENE_ID);
            mScene = mSceneService.getSceneById(theSceneId);
            if (mScene == null) {
                // The scene was deleted after the tile was drawn.
                Log.e(TAG, "failed to activate scene, because scene is null");
            } else if (mServiceFactory.getLightConnector().hasConnected()) {
                // Already connected, so the scene is activated at once on the lights of the
                // scene's room.
                mSceneService.activateScene(mScene, mRoomService.getConnectedLightsForRoom(mScene.getRoom()));
            } else {
                Log.i(TAG, "light connector not connected, connecting before activating scene.");
                mServiceFactory.getLightConnector().connectAccessPoints(mServiceFactory.getAccessPointService().getAccessPoints());
                final Handler theHandler = new Handler();
                // The broadcast is held open until the delayed run, so Android keeps the process
                // for it.
                final PendingResult thePendingResult = goAsync();
                Runnable theRunnable = () -> {
                    // Reads mScene and mRoomService from the fields when the runnable runs, not at
                    // posting time.
                    mSceneService.activateScene(mScene, mRoomService.getConnectedLightsForRoom(mScene.getRoom()));
                    thePendingResult.finish();
                };
                // The Handler was created in onReceive, so the runnable runs on that thread's
                // looper after 3000 ms.
                theHandler.postDelayed(theRunnable, 3000);
            }
        }
    }
}
