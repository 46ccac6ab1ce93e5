/*
 * Shows the steps of an animation as rows, where each step is a Scene with a numbered label and a
 * gradient tile. Clicking a step marks the selected animation as changed, makes the scene the
 * selected one, and applies it to the connected lights of the selected room. It then opens the
 * light-state screen for that step. A click needs the selection service to hold an animation;
 * otherwise the first call fails with a NullPointerException.
 */
package de.solvaria.android.hue.viewmodel.animations.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.animations.AnimationStepLightStatesActivity;

import java.util.List;

public class AnimationStepArrayAdapter extends BaseDrawableListAdapter<Scene>
{
    private final SceneService mSceneService;
    private final RoomService mRoomService;
    private final SelectionService mSelectionService;
    private final TileService mTileService;

    public AnimationStepArrayAdapter(List<Scene> myDataset, BaseDrawerActivity context, TileService inTileService,
                                     SelectionService inSelectionService, SceneService inSceneService,
                                     RoomService inRoomService)
    {
        super(myDataset, context, true);
        this.mSceneService = inSceneService;
        this.mRoomService = inRoomService;
        this.mSelectionService = inSelectionService;
        this.mTileService = inTileService;
    }

    @Override
    protected void onItemClick(int position, Scene listObject)
    {
        // The selected animation is marked as changed before the scene is selected or applied.
        mSelectionService.getSelectedAnimation().setMadeChanges(true);
        mSelectionService.setSelectedScene(listObject);
        // The scene is applied to the room's connected lights before the editor opens, so the
        // lamps already show the step being edited.
        mSceneService.activateScene(listObject,
                mRoomService.getConnectedLightsForRoom(mSelectionService.getSelectedRoom()));
        this.enterActivity(AnimationStepLightStatesActivity.class);
    }

    @Override
    protected String getLabel(Scene listObject, int position)
    {
        // The position is zero-based, so the label adds one: position 0, frame duration 2 and
        // duration 5 give "Frame 1 (2 x 5s)". The scene must link back to its animation.
        return "Frame " + (position + 1) + " (" + listObject.getAnimation().getFrameDuration() + " x " +
                listObject.getDuration() + "s)";
    }

    @Override
    protected Drawable getDrawable(Scene listObject, ImageView imageView)
    {
        return mTileService.getGradientForScene(listObject, imageView.getLayoutParams().width, false, false, true, false);
    }
}
