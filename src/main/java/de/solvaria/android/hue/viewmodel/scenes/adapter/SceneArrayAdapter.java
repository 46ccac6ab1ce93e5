package de.solvaria.android.hue.viewmodel.scenes.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.scenes.SceneLightStatesActivity;

import java.util.List;

/**
 * Shows the scenes of a room as gradient tiles; a click selects the scene, shows it on the room's
 * lights and opens its light states screen.
 */
public class SceneArrayAdapter extends BaseDrawableListAdapter<Scene>
{
    private final SelectionService mSelectionService;
    private final TileService mTileService;
    private final SceneService mSceneService;
    private final RoomService mRoomService;

    public SceneArrayAdapter(List<Scene> myDataset, BaseDrawerActivity context, TileService inTileService,
                             SelectionService inSelectionService, SceneService inSceneService,
                             RoomService inRoomService)
    {
        super(myDataset, context, true);
        this.mSelectionService = inSelectionService;
        this.mTileService = inTileService;
        this.mSceneService = inSceneService;
        this.mRoomService = inRoomService;
    }

    @Override
    protected void onItemClick(int position, Scene listObject)
    {
        // Selected first, because SceneLightStatesActivity reads the selected scene for its title
        // and when saving.
        mSelectionService.setSelectedScene(listObject);
        // The scene is applied to the room's lights first, so the user edits against the live state
        // that saving copies back into the scene.
        mSceneService.activateScene(listObject,
                mRoomService.getConnectedLightsForRoom(mSelectionService.getSelectedRoom()));
        // Entered only after the scene was applied, so that screen opens on the scene's states.
        this.enterActivity(SceneLightStatesActivity.class);
    }

    @Override
    protected String getLabel(Scene listObject, int position)
    {
        return listObject.getLabel();
    }

    @Override
    protected Drawable getDrawable(Scene listObject, ImageView imageView)
    {
        // The width is the image view's layout width. MATCH_PARENT and WRAP_CONTENT are negative
        // constants, not pixels.
        return mTileService.getGradientForScene(listObject, imageView.getLayoutParams().width, false, false, true, true);
    }
}
