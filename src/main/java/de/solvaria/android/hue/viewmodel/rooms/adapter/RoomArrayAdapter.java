/*
 * Shows each room row with the room's label and the same grey circle. A click stores the room as
 * selected in the selection service before opening RoomActivity, which reads the room from there.
 */
package de.solvaria.android.hue.viewmodel.rooms.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.system.SelectionService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.rooms.RoomActivity;

import java.util.List;

/**
 * Lists rooms as grey dots; a click makes the room the selected one and opens the screen that
 * chooses its lights.
 */
public class RoomArrayAdapter extends BaseDrawableListAdapter<Room> {

    private final SelectionService mSelectionService;

    public RoomArrayAdapter(List<Room> myDataset, BaseDrawerActivity context, SelectionService selectionService) {
        super(myDataset, context, true);
        mSelectionService = selectionService;
    }

    @Override
    protected void onItemClick(int position, Room listObject) {
        // RoomActivity reads the room from the selection service.
        mSelectionService.setSelectedRoom(listObject);
        enterActivity(RoomActivity.class);
    }

    @Override
    protected String getLabel(Room listObject, int position) {
        return listObject.getLabel();
    }

    /**
     * A new oval is made on each call. The ADD filter adds grey (0x888888) to the shape's paint
     * colour; the default black paint plus grey gives grey.
     */
    @Override
    protected Drawable getDrawable(Room listObject, ImageView imageView) {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setColorFilter(Color.GRAY, PorterDuff.Mode.ADD);
        return oval;
    }
}
