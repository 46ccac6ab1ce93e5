package de.solvaria.android.hue.viewmodel.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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
     * previous list or the room changed; a room with fewer than four scenes gets a list of all its scenes.
     */
    private void initList() {
        final Room theActiveRoom = getSelectionService().getSelectedRoom();
        List<Scene> theScenes = getSceneService().getScenesForRoom(theActiveRoom);
        // A new list is built when none exists, when it is empty, or when its first scene belongs
        // to a room other than the one now selected.
        if (widgetScenesForRoom == null || widgetScenesForRoom.isEmpty() || !theActiveRoom.equals(widgetScenesForRoom.get(0).getRoom())) {
            if (theScenes.size() >= 4) {
                widgetScenesForRoom = new ArrayList<>();
                widgetScenesForRoom.add(theScenes.get(0));
                widgetScenesForRoom.add(theScenes.get(1));
                widgetScenesForRoom.add(theScenes.get(2));
                widgetScenesForRoom.add(theScenes.get(3));
                // Persists the default selection on the room right away.
                theActiveRoom.setWidgetScenes(widgetScenesForRoom);
                getRoomService().updateOrCreateRoom(theActiveRoom);
            } else {
                widgetScenesForRoom = new ArrayList<>(theScenes);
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
        // Only a scene picked in the selection screen is stored; backing out keeps the tile.
        if (resultCode == RESULT_OK) {
            widgetScenesForRoom.set(requestCode, theScene); // requestCode will be set to the position in the CardView
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListAdapter(RecyclerView.Adapter adpater) {
        final RecyclerView.ItemDecoration theItemDecoration = new DividerItemDecoration(this, LinearLayout.VERTICAL);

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
        // A slot past the room's scenes gets the id -1, which no scene has, so its button stays
        // empty instead of falling back to another scene.
        if (widgetScenesForRoom != null) {
            for (int i = 0; i < 4; i++) {
                theData.putExtra("scene_" + (i + 1), i < widgetScenesForRoom.size() ? widgetScenesForRoom.get(i).getOid() : -1L);
            }
        }
        setResult(RESULT_OK, theData);
        finish();
    }
}
