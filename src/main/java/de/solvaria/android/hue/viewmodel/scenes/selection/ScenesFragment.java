/*
 * Shows the scene page of the scene and animation picker. It inflates its list layout and loads
 * the scenes of the currently selected room. It binds them through a SceneSelectArrayAdapter,
 * whose item click selects the scene and finishes the host activity with IS_SCENE set to true. The
 * tab label comes from getTitle.
 */
package de.solvaria.android.hue.viewmodel.scenes.selection;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.BaseFragment;
import de.solvaria.android.hue.viewmodel.more.fragment.IPageFragment;

import java.util.List;

/**
 * This is one concrete screen representation, so this will represent the {@link ScenesFragment} screen.
 */
public class ScenesFragment extends BaseFragment implements IPageFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view is inflated without attaching it to the container, because the pager attaches it
    // itself.
    return inflater.inflate(R.layout.scenes_fragment, container, false);
  }

  @Override
  public String getTitle(Resources resources) {
    // The title is upper-cased with the default locale, so a label "Scenes" becomes "SCENES".
    return resources.getString(R.string.label_scenes).toUpperCase();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The list reflects the room that is selected when the view is created.
    List<Scene> myDataset = getSceneService().getScenesForRoom(getSelectionService().getSelectedRoom());
    // The host must be a BaseDrawerActivity, or this cast throws a ClassCastException.
    SceneSelectArrayAdapter adapter = new SceneSelectArrayAdapter(myDataset, (BaseDrawerActivity) getActivity(), getTileServiceScene(), getSelectionService(), getSceneService(), getRoomService());
    initListAdapter(adapter, view);
  }
}
