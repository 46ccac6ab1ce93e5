/*
 * Shows the rooms as a list of labelled gray ovals for the widget setup screens. A tap stores the
 * room in the SelectionService and opens WidgetsActivity for a result under request code 444,
 * passing the only-rooms flag as the only_rooms extra. The hosting activity then reads the room
 * back from the service when that result arrives.
 */
package de.solvaria.android.hue.viewmodel.widget;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;

import java.util.List;

public class RoomArrayAdapter extends BaseDrawableListAdapter<Room> {

    private final FragmentActivity mContext;
    private boolean mOnlyRooms = false;
    private final SelectionService mSelectionService;

    public RoomArrayAdapter(List<Room> myDataset, FragmentActivity context, SelectionService selectionService, boolean inOnlyRooms) {
        super(myDataset, null, true);
        mContext = context;
        mOnlyRooms = inOnlyRooms;
        mSelectionService = selectionService;
    }

    @Override
    protected void onItemClick(int position, Room listObject) {
        // The room is stored before the activity starts because the config activities take it from
        // the SelectionService, not from the result intent.
        mSelectionService.setSelectedRoom(listObject);
        Intent intent = new Intent(mContext, WidgetsActivity.class);
        intent.putExtra("only_rooms", mOnlyRooms);
        // 444 is the code the config activities test in onActivityResult; results under any other
        // code are ignored there.
        mContext.startActivityForResult(intent, 444);
    }

    @Override
    protected String getLabel(Room listObject, int position) {
        return listObject.getLabel();
    }

    @Override
    protected Drawable getDrawable(Room listObject, ImageView imageView) {
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.ADD);
        return mDrawable;
    }
}
