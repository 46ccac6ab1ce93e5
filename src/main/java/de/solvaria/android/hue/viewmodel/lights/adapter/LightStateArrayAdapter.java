/*
 * Lists connected lights, each row labelled with the light's name and drawn with an oval icon
 * tinted by the state's real colour. Clicking a row stores that light and its list position in the
 * selection service, then opens the activity class given to the constructor.
 */
package de.solvaria.android.hue.viewmodel.lights.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;

import java.util.List;

/**
 * Adapter class to list the light states.
 *
 */
public class LightStateArrayAdapter extends BaseDrawableListAdapter<ConnectedLight> {

    private final SelectionService mSelectionService;
    /**
     * Target activity class opened by onItemClick for every row.
     */
    private final Class<?> mEnterClass;

    public Class<?> enterClass;

    public LightStateArrayAdapter(List<ConnectedLight> myDataset, SelectionService selectionService, BaseDrawerActivity context, Class<?> enterClazz) {
        super(myDataset, context, false);
        this.mSelectionService = selectionService;
        mEnterClass = enterClazz;
    }

    @Override
    protected void onItemClick(int position, ConnectedLight dataItem) {
        // The light and page are stored before enterActivity runs, so both are already set when
        // the target activity starts.
        mSelectionService.setSelectedLight(dataItem);
        mSelectionService.setSelectedLightPage(position);
        enterActivity(mEnterClass);
    }

    @Override
    protected String getLabel(ConnectedLight listObject, int position) {
        return listObject.getName();
    }

    @Override
    protected Drawable getDrawable(ConnectedLight listObject, ImageView imageView) {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        // ADD mode adds the real colour onto the oval's own paint colour rather than replacing it.
        oval.setColorFilter(listObject.getState().getRealColor(), PorterDuff.Mode.ADD);
        return oval;
    }
}
