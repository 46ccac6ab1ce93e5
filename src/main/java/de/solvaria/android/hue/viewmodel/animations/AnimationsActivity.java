/*
 * Lists the animations of the room held by the selection service and lets the user open, create,
 * delete or install default animations. initList, run from onCreate, loads the list and binds it
 * to a new adapter. notifyContentChange and onRoomSelection clear and refill that same list
 * object, then tell the adapter, so the adapter keeps its reference. Animations are deleted by
 * their selection flags, which onPause clears. For default installation this activity is passed to
 * the installation service as the one to notify, and notifyContentChange hides the progress dialog
 * shown at the start.
 */
package de.solvaria.android.hue.viewmodel.animations;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.INotifyableActivity;
import de.solvaria.android.hue.viewmodel.animations.adapter.AnimationArrayAdapter;

import java.util.Iterator;
import java.util.List;

public class AnimationsActivity extends BaseDrawerActivity implements INotifyableActivity
{
    private static final String TAG = AnimationsActivity.class.getSimpleName();

    /**
     * This list instance is shared with mAdapter, so refreshes must change its contents in place
     * rather than assign a new list.
     */
    private List<Animation> mAnimations;
    private AnimationArrayAdapter mAdapter;

    public AnimationsActivity()
    {
        super(R.string.label_animations, R.layout.animations_list);
    }

    @Override
    protected void onAddDefaultClicked()
    {
        // The progress dialog is shown before the room is checked, and notifyContentChange is what
        // hides it again.
        getToastService().showToastAsProgressDialog(getResources().getString(R.string.label_add_default_scenes), getResources()
                .getString(R.string.text_add_default_scenes), true);

        Room selectedRoom = getSelectionService().getSelectedRoom();

        if (selectedRoom != null)
        {
            getInstallationService().installAnimations(selectedRoom, true, this);
        }
        else
        {
            Log.e(TAG, "not possible to install animations for room, because room is null");
        }
    }

    @Override
    protected void onDeleteItem()
    {
        // An explicit iterator is needed because removing through the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<Animation> iterator = mAnimations.iterator();

        while (iterator.hasNext())
        {
            Animation next = iterator.next();

            if (next.isSelected())
            {
                iterator.remove();
                // Each animation leaves the local list first, then is deleted through the service,
                // one at a time.
                getAnimationService().deleteAnimation(next);
            }
        }
        notifyContentChange();
        // initList then replaces both the list and the adapter with new instances loaded from the
        // service.
        this.initList();
    }

    @Override
    protected void onPause()
    {
        // Clearing every flag means no animation is still marked for deletion when the screen is
        // shown again.
        for (Animation animation : mAnimations)
        {
            animation.setSelected(false);
        }

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initList()
    {
        mAnimations = getAnimationService().getAnimationsByRoom(getSelectionService().getSelectedRoom());
        // The adapter receives the same list instance that later refreshes fill in place.
        mAdapter = new AnimationArrayAdapter(mAnimations, this, this.getTileServiceScene(), getSelectionService());
        initListAdapter(mAdapter);
    }

    @Override
    public void notifyContentChange()
    {
        mAnimations.clear();
        mAnimations.addAll(getAnimationService().getAnimationsByRoom(getSelectionService().getSelectedRoom()));
        mAdapter.notifyDataSetChanged();
        getToastService().hideProgressDialog();
    }

    @Override
    protected void onClickMainButton(View v)
    {
        // select a new, empty animation before opening the steps screen
        getSelectionService().setSelectedAnimation(new Animation());
        enterActivity(AnimationStepsActivity.class);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setDrawerChecked(R.id.animationsMenu);
    }

    @Override
    protected void onRoomSelection()
    {
        // This does the same refill as notifyContentChange, but leaves any progress dialog as it
        // is.
        mAnimations.clear();
        mAnimations.addAll(getAnimationService().getAnimationsByRoom(getSelectionService().getSelectedRoom()));
        mAdapter.notifyDataSetChanged();
    }
}
