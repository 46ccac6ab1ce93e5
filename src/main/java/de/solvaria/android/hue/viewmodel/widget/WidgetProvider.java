/*
 * Draws and drives the four-scene home-screen widget. onUpdate finds every widget of this provider
 * class and looks each up among the saved Widget records. It redraws those found, with each button
 * labelled by its scene and wired to a SCENE_CLICK broadcast back to this class. onReceive handles
 * those broadcasts by activating the scene on its room's connected lights, connecting the access
 * points first and waiting 3 seconds when not yet connected. mServiceFactory must be set by either
 * entry point before the helper methods run.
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

/**
 * Implementation of App Widget functionality.
 */
public class WidgetProvider extends AppWidgetProvider {

    public static final String SCENE_CLICK = "scene_click";
    public static final String SCENE_ID = "scene_id";
    private static final String TAG = WidgetProvider.class.getSimpleName();
    private RoomService mRoomService;
    private Scene mScene;
    private SceneService mSceneService;
    /**
     * Counts up across every addClickhandler call made by one receiver, giving each wired button
     * its own PendingIntent request code. For example, a fresh receiver updating two widgets whose
     * scenes all exist uses codes 1 to 4, then 5 to 8. Buttons whose scene is missing do not
     * consume a code.
     */
    private int mRequestCodeCounter = 0;
    protected ServiceFactory mServiceFactory;

    @Override
    public void onUpdate(Context inContext, AppWidgetManager inAppWidgetManager, int[] inAppWidgetIds) {
        super.onUpdate(inContext, inAppWidgetManager, inAppWidgetIds);
        // Get needed servicess
        mServiceFactory = ServiceFactory.getInstance(inContext);
        // Get all available appWidgetIds
        int[] allWidgetIds = inAppWidgetManager.getAppWidgetIds(new ComponentName(inContext, getClass()));
        // Init each widget (there may be more then one)
        for (int currWidgetId : allWidgetIds) {
            Widget widget = getWidgetById(currWidgetId);
            // Widgets with no saved record, such as one whose setup never finished, are left
            // untouched.
            if(widget!=null) {
                AppWidgetManager.getInstance(inContext).updateAppWidget(currWidgetId, initWidget(inContext, widget));
            }
        }
    }

    private RemoteViews initWidget(Context inContext, Widget inWidget) {
        // Create view, load scene from service
        RemoteViews views = new RemoteViews(inContext.getPackageName(), R.layout.widget_layout);
        addClickhandler(inContext, views, R.id.scene1, inWidget.getSceneId1());
        addClickhandler(inContext, views, R.id.scene2, inWidget.getSceneId2());
        addClickhandler(inContext, views, R.id.scene3, inWidget.getSceneId3());
        addClickhandler(inContext, views, R.id.scene4, inWidget.getSceneId4());
        //Set Room label
        Room room = mServiceFactory.getRoomService().getRoomById(inWidget.getRoomId());
        // If the room no longer exists, the headline keeps the layout's text.
        if(room!=null){
            views.setTextViewText(R.id.headline, room.getLabel());
        }

        return views;
    }

    /**
     * Scans all saved records and returns the first with this widget id, or null after logging an
     * error.
     */
    protected Widget getWidgetById(int inWidgetId) {
        Widget widgetToInit = null;
        // Load widget with widgetID from db
        for (Widget currWidget : mServiceFactory.getDatabaseManager().getWidgets()) {
            if (currWidget.getAppWidgetId() == inWidgetId) {
                widgetToInit = currWidget;
                break;
            }
        }
        if (widgetToInit == null){
            Log.e(TAG, "widget not found in db");
        }
        return widgetToInit;
    }

    protected void addClickhandler(Context inContext, RemoteViews inRemoteViews, int inButtonId, long inSceneId) {
        // Get scene for id
        Scene scene = mServiceFactory.getSceneService().getSceneById(inSceneId);
        // With no scene, the fresh RemoteViews leave this button with its layout text and no click
        // action.
        if (scene != null) {
            inRemoteViews.setTextViewText(inButtonId, scene.getLabel());
            // Create default intent and add scene id if scene is not null
            Intent intent = new Intent(inContext, WidgetProvider.class);
            intent.setAction(SCENE_CLICK);
            intent.putExtra(SCENE_ID, scene.getOid());
            inRemoteViews.setOnClickPendingIntent(inButtonId,
                    PendingIntent.getBroadcast(inContext, ++mRequestCodeCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * React on sceneclicks
     *
     * @param inContext
     * @param inIntent
     */
    @Override
    public void onReceive(Context inContext, Intent inIntent) {
        super.onReceive(inContext, inIntent);
        // Only react on scene_click action
        if (inIntent != null && inIntent.getAction() != null && inIntent.getAction().equals(SCENE_CLICK)) {
            mServiceFactory = ServiceFactory.getInstance(inContext);
            mSceneService = mServiceFactory.getSceneService();
            mRoomService = mServiceFactory.getRoomService();
            // Get scene with id provided by widget and activate it
            mScene = mSceneService.getSceneById((Long) inIntent.getExtras().get(SCENE_ID));

            if (mScene == null) {
                // The scene was deleted after the button was drawn.
                Log.e(TAG, "failed to activate scene, because scene is null");
            } else if (mServiceFactory.getLightConnector().hasConnected()) {
                // Activation targets only those lights of the scene's room that are connected.
                mSceneService.activateScene(mScene, mRoomService.getConnectedLightsForRoom(mScene.getRoom()));
            } else {
                Log.i(TAG, "light connector not connected, connecting before activating scene.");
                mServiceFactory.getLightConnector().connectAccessPoints(mServiceFactory.getAccessPointService().getAccessPoints());
                Handler handler = new Handler();
                // The broadcast is held open until the delayed run, so Android keeps the process
                // for it.
                final PendingResult result = goAsync();
                Runnable r = () -> {
                    mSceneService.activateScene(mScene, mRoomService.getConnectedLightsForRoom(mScene.getRoom()));
                    result.finish();
                };
                // Activation runs after a fixed 3000 ms whether or not connecting has finished,
                // and result.finish() is called only after it. The runnable reads mScene and the
                // services from this receiver's fields.
                handler.postDelayed(r, 3000);
            }
        }
    }
}
