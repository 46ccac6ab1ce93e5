/*
 * Configuration screen for the single-button off widget. Rooms are listed with the only-rooms flag
 * set, so tapping one opens WidgetsActivity with only_rooms true under request code 444. On an OK
 * result, the widget shows the selected room's label and its off button is wired to a
 * WidgetProviderOff broadcast carrying the room id. A Widget record holding the room and the
 * result's scene ids is saved, and the activity finishes with OK and the widget id. Until then the
 * result stays cancelled.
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
import de.solvaria.android.hue.entities.impl.Widget;
import de.solvaria.android.hue.services.ServiceFactory;
import de.solvaria.android.hue.viewmodel.DividerItemDecoration;
import de.solvaria.android.hue.viewmodel.RecycleEmptyErrorView;

import java.util.List;

public class WidgetConfigActivityOff extends FragmentActivity {

    private static final String TAG = WidgetConfigActivityOff.class.toString();
    private WidgetConfigActivityOff context;
    private ServiceFactory serviceFactory;
    /**
     * Left at 0 when the launching intent has no extras.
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
        // Passing true is what makes this flow send only_rooms true to WidgetsActivity, unlike the
        // scene widgets.
        RoomArrayAdapter adapter = new RoomArrayAdapter(rooms, this, serviceFactory.getSelectionService(), true);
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
        // The cast needs the listView in widget_configure to be a RecycleEmptyErrorView.
        RecycleEmptyErrorView tListView = (RecycleEmptyErrorView) findViewById(R.id.listView);
        tListView.addItemDecoration(itemDecoration);
        tListView.setLayoutManager(new LinearLayoutManager(this));
        tListView.setAdapter(adpater);
        tListView.setEmptyView(findViewById(R.id.emptyView));
        tListView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a cancelled choice leaves the result cancelled.
        if (requestCode == 444 && resultCode == RESULT_OK) {
            // Setup UI for widget
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widget_layout_off);
            // This is the room RoomArrayAdapter stored on tap. It drives both the headline and the
            // off button, so it must be non-null.
            Room room = serviceFactory.getSelectionService().getSelectedRoom();
            views.setTextViewText(R.id.headline, room.getLabel());
            // R.id.off doubles as the PendingIntent request code in addClickhandler.
            addClickhandler(context, views, R.id.off, room.getOid());
            // Create widget
            Widget widget = new Widget();
            // The scene ids stored below come from the result even though this layout shows no
            // scene buttons.
            widget.setAppWidgetId(widgetID);
            widget.setRoomId(room.getOid());
            // Missing slots fall back to ids 0 to 3.
            widget.setSceneId1(data.getLongExtra("scene_1", 0));
            widget.setSceneId2(data.getLongExtra("scene_2", 1));
            widget.setSceneId3(data.getLongExtra("scene_3", 2));
            widget.setSceneId4(data.getLongExtra("scene_4", 3));
            // Update and save
            widgetManager.updateAppWidget(widgetID, views);
            serviceFactory.getDatabaseManager().updateOrCreateWidget(widget);
            Log.d(TAG, "Widget saved to the db " + widget.toString());
            // Return
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
            // OK plus EXTRA_APPWIDGET_ID makes the host keep the widget, and finish() then closes
            // the setup screen.
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }

    /**
     * Wires the off button to WidgetProviderOff with the room id, as the provider's own updates do.
     * The widget id as the intent's data keeps another widget's room from replacing this one's.
     */
    private void addClickhandler(Context context, RemoteViews remoteViews, int button, long roomId) {
        Intent intent = new Intent(context, WidgetProviderOff.class);
        intent.setAction(WidgetProviderOff.SCENE_CLICK);
        intent.setData(Uri.parse("widget:" + widgetID));
        intent.putExtra("room_id", roomId);
        // Store pending state
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, button, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Set click listener on click pending intent
        remoteViews.setOnClickPendingIntent(button, pendingIntent);
    }
}
