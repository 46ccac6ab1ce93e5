package de.solvaria.android.hue.viewmodel.setup.adapter;

import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.viewmodel.BaseSwitchListAdapter;

import java.util.List;

/**
 * Lists found access points with a switch each; the switch state is stored in the item's checked
 * flag.
 */
public class AccessPointListAdapter extends BaseSwitchListAdapter<AccessPoint> {

    public AccessPointListAdapter( List<AccessPoint> myDataset ) {
        super( myDataset, null, false );
    }

    /**
     * Clicking a row does nothing; selection happens only through the switch.
     */
    @Override
    protected void onItemClick( int position, AccessPoint item ) {
    }

    @Override
    protected String getLabel( AccessPoint listObject ) {
        return listObject.getLabel();
    }

    @Override
    protected boolean isChecked( AccessPoint listObject ) {
        return listObject.isChecked();
    }

    @Override
    protected void setChecked( AccessPoint listObject, boolean checked ) {
        listObject.setChecked( checked );
    }
}
