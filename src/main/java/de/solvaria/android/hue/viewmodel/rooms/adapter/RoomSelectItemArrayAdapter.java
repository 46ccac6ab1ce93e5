/*
 * Both the closed spinner and each drop-down row are first built by ArrayAdapter from the layout
 * resource, then passed through one helper that replaces the text with the room's label, so a row
 * never shows what the room's toString returns.
 */
package de.solvaria.android.hue.viewmodel.rooms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.solvaria.android.hue.entities.impl.Room;

import java.util.List;

/**
 * Adapter of the room selector spinner; each row shows the room's label in the given text view
 * layout.
 */
public class RoomSelectItemArrayAdapter extends ArrayAdapter<Room> {

    public RoomSelectItemArrayAdapter(final Context context, final int resource, final List<Room> rooms) {
        super(context, resource, rooms);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return setLabel(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return setLabel(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * Casts the whole row to TextView, so the layout given to the constructor must have a TextView
     * as its root view.
     */
    private View setLabel(final int position, final View view) {
        ((TextView) view).setText(getItem(position).getLabel());
        return view;
    }
}
