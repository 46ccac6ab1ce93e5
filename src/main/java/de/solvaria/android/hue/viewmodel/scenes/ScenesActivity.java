/*
 * Keeps one scene list that the adapter shares; every refresh clears and refills it from the scene
 * service for the room the selection service holds, and then tells the adapter to redraw.
 * Installing default scenes shows a progress dialog, and notifyContentChange hides it after the
 * installer calls back. Deleting removes the selected scenes from the list and from the store,
 * then refreshes. Pausing clears every scene's selection mark.
 */
package de.solvaria.android.hue.viewmodel.scenes;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.INotifyableActivity;
import de.solvaria.android.hue.viewmodel.scenes.adapter.SceneArrayAdapter;
import de.solvaria.android.hue.viewmodel.scenes.dialog.CreateSceneDialog;

import java.util.Iterator;
import java.util.List;

/**
 * Lists the scenes of the selected room and refreshes that list whenever installation,
 * deletion or a room change alters it.
 */
public class ScenesActivity extends BaseDrawerActivity implements INotifyableActivity
{
    private static final String TAG = ScenesActivity.class.getSimpleName();

    private List<Scene> mScenes;
    private SceneArrayAdapter mAdapter;

    public ScenesActivity()
    {
        super(R.string.label_scenes, R.layout.animations_list);
    }

    @Override
    protected void onAddDefaultClicked()
    {
        getToastService().showToastAsProgressDialog(getResources().getString(R.string.label_add_default_scenes), getResources()
                .getString(R.string.text_add_default_scenes), true);

        Room selectedRoom = getSelectionService().getSelectedRoom();

        // Without a selected room there is nothing to install into, so only the error is logged.
        if (selectedRoom != null)
        {
            // notifyContentChange is called when the installer is done and hides the dialog.
            getInstallationService().installScenesForRoom(selectedRoom, true, this);
        }
        else
        {
            Log.e(TAG, "not possible to install scenes for room, because room is null");
        }
    }

    @Override
    protected void onDeleteItem()
    {
        // Removal goes through the iterator because removing from mScenes inside a for-each loop
        // would throw ConcurrentModificationException; each selected scene is also deleted through
        // the scene service.
        Iterator<Scene> iterator = mScenes.iterator();

        while (iterator.hasNext())
        {
            Scene next = iterator.next();

            if (next.isSelected())
            {
                iterator.remove();
                getSceneService().deleteScene(next);
            }
        }
        // Rebuilds the list from the service after the deletions, so the rows match what the store
        // now holds, then closes the selection menu.
        notifyContentChange();
        hideSelectionMenu();
    }

    @Override
    protected void onPause()
    {
        // Selection marks are stored on the scene objects themselves, so they are reset on every
        // pause rather than carried into a later visit.
        for (Scene scene : mScenes)
        {
            scene.setSelected(false);
        }

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter is bound to this list instance, so refreshes clear and refill it.
        mScenes = getSceneService().getScenesForRoom(getSelectionService().getSelectedRoom());
        mAdapter = new SceneArrayAdapter(mScenes, this, getTileServiceScene(), getSelectionService(), getSceneService(), getRoomService());
        initListAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // Adds the delete_edit entries before the base class builds the rest of the menu.
        inflater.inflate(R.menu.delete_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void notifyContentChange()
    {
        // Reloads the room's scenes first and only then hides the progress dialog, so newly
        // installed scenes are already listed when it closes.
        onRoomSelection();
        getToastService().hideProgressDialog();
    }

    @Override
    protected void onClickMainButton(View v)
    {
        // Keeps the dialog from being shown on an activity that is already closing.
        if (!isFinishing())
        {
            // The dialog's listener builds the scene from the room lights' current states and
            // opens SceneLightStatesActivity.
            new CreateSceneDialog(getString(R.string.label_create_scene), getString(R.string.text_enter_name_for_new_scene)).show(getFragmentManager(), null);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Marks the scenes entry in the drawer each time this screen comes to the front, including
        // on return from other screens.
        setDrawerChecked(R.id.scenesMenu);
    }

    @Override
    protected void onRoomSelection()
    {
        mScenes.clear();
        mScenes.addAll(getSceneService().getScenesForRoom(getSelectionService().getSelectedRoom()));
        // Must follow the refill, because the adapter reads mScenes when it draws; without this
        // call the rows keep the old count and labels.
        mAdapter.notifyDataSetChanged();
    }
}
