package de.solvaria.android.hue.viewmodel.scenes.selection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.List;

/**
 * Represents the adapter will deliver the delivered data to a ListView.
 */
public class SceneSelectArrayAdapter extends BaseDrawableListAdapter<Scene> {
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
   * Creates an instance of {@link SceneSelectArrayAdapter}.
   * @param myDataset delivered data for the ListView.
   * @param context {@link FragmentActivity} represents the visual context.
   * @param tileService {@link android.app.Service} delivering data for views.
   * @param selectionService {@link android.app.Service} delivering data for selections.
   */
  public SceneSelectArrayAdapter(List<Scene> myDataset, BaseDrawerActivity context, TileService tileService, SelectionService selectionService, SceneService sceneService, RoomService roomService) {
    super(myDataset, context, false);
    mSelectionService = selectionService;
    mTileService = tileService;
    mActivity = context;
  }
  @Override
  protected void onItemClick(int position, Scene scene) {
    // The chosen scene goes back through the selection service, and IS_SCENE set to true lets the
    // caller tell scenes from animations.
    mSelectionService.setSelectedScene(scene);
    Bundle data = new Bundle();
    data.putBoolean("IS_SCENE",true);
    Intent intent = new Intent();
    intent.putExtras(data);
    mActivity.setResult(Activity.RESULT_OK,intent);
    mActivity.finish();
  }

  @Override
  protected String getLabel(Scene listObject, int position) {
    return listObject.getLabel();
  }

  @Override
  protected Drawable getDrawable(Scene listObject,ImageView imageView) {
    // The gradient is sized to the width in the layout params; the last flag differs from the
    // animation adapter's call.
    return mTileService.getGradientForScene(listObject,imageView.getLayoutParams().width,false,false,true,true);
  }
}
