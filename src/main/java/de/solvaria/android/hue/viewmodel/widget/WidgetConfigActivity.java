/*
 * Configuration screen for the four-scene home-screen widget. onCreate lists the rooms and presets
 * a cancelled result. Tapping a room stores it in the SelectionService and starts WidgetsActivity
 * under request code 444. When that returns OK, onActivityResult reads four scene ids from the
 * result extras and labels and wires each button through addClickhandler. It then titles the
 * widget with the selected room, pushes the views to the AppWidgetManager, saves a Widget record
 * to the database and finishes with OK and the widget id.
 */
package de.solvaria.android.hue.viewmodel.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.entities.impl.Widget;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.viewmodel.DividerItemDecoration;
import de.solvaria.android.hue.viewmodel.RecycleEmptyErrorView;

import java.util.List;

public class WidgetConfigActivity extends FragmentActivity {

    private static final String TAG = WidgetConfigActivity.class.toString();
    private WidgetConfigActivity context;
    private ServiceFactory serviceFactory;
    private Room room;
    /**
     * Stays 0 when the launching intent has no extras, and is INVALID_APPWIDGET_ID when extras
     * exist without the widget id.
     */
    private int widgetID;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_configure);
        context = this;
        serviceFactory = ServiceFactory.getInstance(context);
        List<Room> rooms = serviceFactory.getRoomService().getRooms();
        RoomArrayAdapter adapter = new RoomArrayAdapter(rooms, this, serviceFactory.getSelectionService(), false);
        initListAdapter(adapter);
        // With a cancelled result, leaving this screen before a room's scenes are chosen makes the
        // host drop the new widget instead of placing it unconfigured.
        setResult(RESULT_CANCELED);

        context = this;
        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    private void initListAdapter(RecyclerView.Adapter adpater) {
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayout.VERTICAL);
        // The layout's listView must be a RecycleEmptyErrorView, or this cast throws.
        RecycleEmptyErrorView tListView = (RecycleEmptyErrorView) findViewById(R.id.listView);
        tListView.addItemDecoration(itemDecoration);
        tListView.setLayoutManager(new LinearLayoutManager(this));
        tListView.setAdapter(adpater);
        tListView.setEmptyView(findViewById(R.id.emptyView));
        tListView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or unrelated result does nothing, so the result stays cancelled and the
        // screen stays open.
        if (requestCode == 444 && resultCode == RESULT_OK) {
            // Setup UI for widget
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widget_layout);
            // An absent extra falls back to ids 0 to 3. For example, with no scene_2 the second
            // button looks up scene 1, and if no such scene exists it keeps its layout text and
            // gets a click intent with no action.
            addClickhandler(context, views, R.id.scene1, data.getLongExtra("scene_1", 0));
            addClickhandler(context, views, R.id.scene2, data.getLongExtra("scene_2", 1));
            addClickhandler(context, views, R.id.scene3, data.getLongExtra("scene_3", 2));
            addClickhandler(context, views, R.id.scene4, data.getLongExtra("scene_4", 3));

            // RoomArrayAdapter stored this room before WidgetsActivity started, and it must still
            // be set here, since its label and oid are read without a null check.
            room = serviceFactory.getSelectionService().getSelectedRoom();
            views.setTextViewText(R.id.headline, room.getLabel());
            // Create widget
            Widget widget = new Widget();
            widget.setAppWidgetId(widgetID);
            widget.setRoomId(room.getOid());
            widget.setSceneId1(data.getLongExtra("scene_1", 0));
            widget.setSceneId2(data.getLongExtra("scene_2", 1));
            widget.setSceneId3(data.getLongExtra("scene_3", 2));
            widget.setSceneId4(data.getLongExtra("scene_4", 3));
            // Update and save
            widgetManager.updateAppWidget(widgetID, views);
            // The saved record, not these views, is what WidgetProvider.onUpdate rebuilds the
            // widget from later, using the same fallback ids as the buttons above.
            serviceFactory.getDatabaseManager().updateOrCreateWidget(widget);
            Log.d(TAG, "Widget saved to the db " + widget.toString());
            // Return
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }

    /**
     * The button id serves as the PendingIntent request code, so each of the four buttons keeps
     * its own intent, and the widget id as its data keeps each widget's intents apart; with
     * FLAG_UPDATE_CURRENT a later call for the same button of the same widget replaces its extras.
     */
    private void addClickhandler(Context context, RemoteViews remoteViews, int button, long id) {
        // Get scene for button
        Scene scene = serviceFactory.getSceneService().getSceneById(id);
        // Create default intent
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setData(Uri.parse("widget:" + widgetID));
        // If scene is available change handler's action and add scenes oid
        if (scene != null) {
            // Set button text
            remoteViews.setTextViewText(button, scene.getLabel());
            // WidgetProvider.onReceive acts only on intents with this action, so a button without
            // a scene sends a broadcast that is ignored.
            intent.setAction(WidgetProvider.SCENE_CLICK);
            intent.putExtra(WidgetProvider.SCENE_ID, scene.getOid());
        }
        // Store pending state
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, button, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Set click listener on click pending intent
        remoteViews.setOnClickPendingIntent(button, pendingIntent);
    }
}
