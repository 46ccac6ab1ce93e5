/*
 * Binds a list of animations to rows through the base drawable list adapter. Each row shows the
 * animation's label and a gradient tile that the tile service draws at the image view's layout
 * width. A click stores the clicked animation in the selection service before it opens the steps
 * screen.
 */
package de.solvaria.android.hue.viewmodel.animations.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.animations.AnimationStepsActivity;

import java.util.List;

public class AnimationArrayAdapter extends BaseDrawableListAdapter<Animation>
{
    private final SelectionService mSelectionService;
    private final TileService mTileService;

    public AnimationArrayAdapter(List<Animation> myDataset, BaseDrawerActivity context, TileService inTileService, SelectionService inSelectionService)
    {
        super(myDataset, context, true);
        this.mSelectionService = inSelectionService;
        this.mTileService = inTileService;
    }

    @Override
    protected void onItemClick(int position, Animation listObject)
    {
        // The selection is set before enterActivity, so it is already in place when the steps
        // screen starts.
        mSelectionService.setSelectedAnimation(listObject);
        this.enterActivity(AnimationStepsActivity.class);
    }

    @Override
    protected String getLabel(Animation listObject, int position)
    {
        return listObject.getLabel();
    }

    @Override
    protected Drawable getDrawable(Animation listObject, ImageView imageView)
    {
        // The width comes from the image view's layout params, so it is the size set in the
        // layout, not a measured size.
        return mTileService.getGradientForAnimation(listObject, imageView.getLayoutParams().width, false, false,
                true, false);
    }
}
