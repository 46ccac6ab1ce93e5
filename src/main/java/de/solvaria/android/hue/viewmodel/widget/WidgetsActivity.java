package de.solvaria.android.hue.viewmodel.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.viewmodel.BaseActivity;
import de.solvaria.android.hue.viewmodel.DividerItemDecoration;
import de.solvaria.android.hue.viewmodel.RecycleEmptyErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Control the widget configuration. User can change the scene for the four scene tiles for the selected room.
 */
public class WidgetsActivity extends BaseActivity {

    /**
     * The scene selection is kept in a static field, shared by all widgets while the process is alive.
     */
    private static List<Scene> widgetScenesForRoom;

    private SceneArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_configure_scenes);
        // The list is built before the only_rooms check, so the four default scenes are chosen and
        // saved before finishing.
        initList();
        if (getIntent().getBooleanExtra("only_rooms", false)) {
            // With only_rooms set, the activity returns its result at once, without user edits.
            finishResult();
        }
    }

    /**
     * Init or reset the list. A new list with the first four scenes of the room will be created if there is no
     * previous list or the room changed, as long as the room has at least four scenes.
     */
    private void initList() {
        final Room theActiveRoom = getSelectionService().getSelectedRoom();
        List<Scene> theScenes = getSceneService().getScenesForRoom(theActiveRoom);
        // A new list is built when none exists, when it is empty, or when its first scene belongs
        // to a room other than the one now selected.
        if (widgetScenesForRoom == null || widgetScenesForRoom.isEmpty() || !theActiveRoom.equals(widgetScenesForRoom.get(0).getRoom())) {
            // A room with fewer than four scenes leaves the old list in place, which may be null
            // or belong to another room.
            if (theScenes.size() >= 4) {
                widgetScenesForRoom = new ArrayList<>();
                widgetScenesForRoom.add(theScenes.get(0));
                widgetScenesForRoom.add(theScenes.get(1));
                widgetScenesForRoom.add(theScenes.get(2));
                widgetScenesForRoom.add(theScenes.get(3));
                // Persists the default selection on the room right away.
                theActiveRoom.setWidgetScenes(widgetScenesForRoom);
                getRoomService().updateOrCreateRoom(theActiveRoom);
            }
        }
        adapter = new SceneArrayAdapter(widgetScenesForRoom, this, getTileServiceScene(), getSelectionService(), getSceneService(), getRoomService());
        initListAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Scene theScene = getSelectionService().getSelectedScene();
        // The request code doubles as the tile index 0..3, so it must stay within the list's size.
        // The result code is not checked; whatever scene is currently selected is stored.
        widgetScenesForRoom.set(requestCode, theScene); // requestCode will be set to the position in the CardView
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListAdapter(RecyclerView.Adapter adpater) {
        final RecyclerView.ItemDecoration theItemDecoration = new DividerItemDecoration(this, 1);

        final RecycleEmptyErrorView recyclerView = (RecycleEmptyErrorView) findViewById(R.id.listView);
        recyclerView.addItemDecoration(theItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        recyclerView.setEmptyView(findViewById(R.id.emptyView));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onClickMainButton(View v) {
        finishResult();
    }

    private void finishResult() {
        Intent theData = new Intent();
        // Reads indexes 0..3, which assumes the list holds four scenes. A null list returns
        // RESULT_OK with no scene extras.
        if (widgetScenesForRoom != null) {
            theData.putExtra("scene_1", widgetScenesForRoom.get(0).getOid());
            theData.putExtra("scene_2", widgetScenesForRoom.get(1).getOid());
            theData.putExtra("scene_3", widgetScenesForRoom.get(2).getOid());
            theData.putExtra("scene_4", widgetScenesForRoom.get(3).getOid());
        }
        setResult(RESULT_OK, theData);
        finish();
    }
}
