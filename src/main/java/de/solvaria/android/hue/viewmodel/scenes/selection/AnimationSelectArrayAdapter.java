package de.solvaria.android.hue.viewmodel.scenes.selection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.Animation;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.List;

/**
 * Represents the adapter will deliver the delivered data to a ListView.
 */
public class AnimationSelectArrayAdapter extends BaseDrawableListAdapter<Animation> {
  /**
   * {@link android.app.Service} delivering data for selections.
   */
  private final SelectionService mSelectionService;
  /**
   * {@link android.app.Service} delivering data for views.
   */
  private final TileService mTileService;
  /**
   * {@link FragmentActivity} represents the visual context.
   */
  private final FragmentActivity mActivity;
  /**
   * Creates an instance of {@link AnimationSelectArrayAdapter}.
   * @param myDataset delivered data for the ListView.
   * @param context {@link FragmentActivity} represents the visual context.
   * @param tileService {@link android.app.Service} delivering data for views.
   * @param selectionService {@link android.app.Service} delivering data for selections.
   */
  public AnimationSelectArrayAdapter(List<Animation> myDataset, BaseDrawerActivity context, TileService tileService, SelectionService selectionService) {
    super(myDataset, context, false);
    mSelectionService = selectionService;
    mTileService = tileService;
    mActivity = context;
  }
  @Override
  protected void onItemClick(int position, Animation animation) {
    mSelectionService.setSelectedAnimation(animation);
    Bundle data = new Bundle();
    data.putBoolean("IS_SCENE",false);
    Intent intent = new Intent();
    intent.putExtras(data);
    mActivity.setResult(Activity.RESULT_OK,intent);
    // Finishing right after setResult delivers the result to the caller; the result set last
    // before finishing is the one delivered.
    mActivity.finish();
  }

  @Override
  protected String getLabel(Animation listObject, int position) {
    return listObject.getLabel();
  }

  @Override
  protected Drawable getDrawable(Animation listObject,ImageView imageView) {
    // The gradient is sized to the width set in the image view's layout params, so that width must
    // be set in the layout, not left to measuring.
    return mTileService.getGradientForAnimation(listObject,imageView.getLayoutParams().width,false,false,true,false);
  }



}
