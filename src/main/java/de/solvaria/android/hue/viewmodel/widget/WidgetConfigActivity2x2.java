/*
 * Configuration screen for the 2x2 variant of the four-scene widget; it follows the same steps as
 * the larger one but draws widget_layout2x2. A room tap stores the room in the SelectionService,
 * and the flow returns here under request code 444. onActivityResult then labels and wires the
 * four scene buttons from the result's scene_1 to scene_4 extras, sets the room as headline,
 * updates the widget, saves a Widget record with the same ids and finishes with OK. Until then the
 * result stays cancelled, so an abandoned setup does not place the widget.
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

public class WidgetConfigActivity2x2 extends FragmentActivity {

    private static final String TAG = WidgetConfigActivity2x2.class.toString();
    private WidgetConfigActivity2x2 context;
    private ServiceFactory serviceFactory;
    /**
     * Stays 0 if the launching intent carries no extras at all.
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
        // Passing false sends only_rooms false to WidgetsActivity when a room is tapped.
        RoomArrayAdapter adapter = new RoomArrayAdapter(rooms, this, serviceFactory.getSelectionService(), false);
        initListAdapter(adapter);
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
        // Requires the listView in widget_configure to be a RecycleEmptyErrorView.
        RecycleEmptyErrorView tListView = (RecycleEmptyErrorView) findViewById(R.id.listView);
        tListView.addItemDecoration(itemDecoration);
        tListView.setLayoutManager(new LinearLayoutManager(this));
        tListView.setAdapter(adpater);
        tListView.setEmptyView(findViewById(R.id.emptyView));
        tListView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under other request codes, or from a cancelled selection, leave the widget
        // unconfigured.
        if (requestCode == 444 && resultCode == RESULT_OK) {
            // Setup UI for widget
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widget_layout2x2);
            // Each button's scene id defaults to 0, 1, 2 or 3 when its extra is absent. The same
            // defaults are saved below, so the stored record matches these buttons.
            addClickhandler(context, views, R.id.scene1, data.getLongExtra("scene_1", 0));
            addClickhandler(context, views, R.id.scene2, data.getLongExtra("scene_2", 1));
            addClickhandler(context, views, R.id.scene3, data.getLongExtra("scene_3", 2));
            addClickhandler(context, views, R.id.scene4, data.getLongExtra("scene_4", 3));

            // This room must be non-null: RoomArrayAdapter stored it when the room was tapped, and
            // its label and oid are used unchecked.
            Room room = serviceFactory.getSelectionService().getSelectedRoom();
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
            // Saving the record is what lets later update passes find this widget; without it, a
            // lookup by widget id finds nothing.
            serviceFactory.getDatabaseManager().updateOrCreateWidget(widget);
            Log.d(TAG, "Widget saved to the db " + widget.toString());
            // Return
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
            // Returning OK with EXTRA_APPWIDGET_ID tells the widget host to keep the newly placed
            // widget.
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }

    /**
     * Uses the button id as the request code and the widget id as the intent's data, so the
     * PendingIntents of the four buttons and of other widgets stay distinct.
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
            // Without this action and the SCENE_ID extra, WidgetProvider ignores the click.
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
