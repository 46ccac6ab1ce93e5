/*
 * Lists scenes with their labels and gradient tiles drawn by the TileService. A tap opens
 * SelectActivity for a result, with the tapped row's position as the request code, so the hosting
 * activity can tell which row the returned choice belongs to.
 */
package de.solvaria.android.hue.viewmodel.widget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;

import java.util.List;

public class SceneArrayAdapter extends BaseDrawableListAdapter<Scene> {

    private final TileService mTileService;
    private final FragmentActivity mContext;

    public SceneArrayAdapter(List<Scene> myDataset, FragmentActivity context, TileService tileService, SelectionService mSelectionService, SceneService mSceneService, RoomService mRoomService) {
        super(myDataset, null, false);
        mTileService = tileService;
        mContext = context;
    }

    @Override
    protected void onItemClick(int position, Scene listObject) {
        Intent selectIntent = new Intent(mContext, SelectActivity.class);

        mContext.startActivityForResult(selectIntent, position);
    }

    @Override
    protected String getLabel(Scene listObject, int position) {
        // A null scene or a null label gives an empty label instead.
        return (listObject == null || listObject.getLabel() == null) ? "" : listObject.getLabel();
    }

    @Override
    protected Drawable getDrawable(Scene listObject, ImageView imageView) {
        // The tile is sized from the image view's layout width, so that width must be a fixed
        // pixel size; MATCH_PARENT or WRAP_CONTENT would hand in -1 or -2.
        return mTileService.getGradientForScene(listObject, imageView.getLayoutParams().width, false, false, true, true);
    }

    @Override
    protected void onLongPress() {
        super.onLongPress();
    }
}
