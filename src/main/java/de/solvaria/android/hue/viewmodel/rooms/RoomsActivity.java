/*
 * Lists rooms in mRooms, a copy of the room service's list that the adapter also shows. onResume
 * reloads the copy, and onPause clears each room's selection mark. Delete removes marked rooms
 * from both lists and moves the selected room if it was among them. The main button and the
 * add-default action both open the dialog that names a new room.
 */
package de.solvaria.android.hue.viewmodel.rooms;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.rooms.adapter.RoomArrayAdapter;
import de.solvaria.android.hue.viewmodel.rooms.dialog.CreateRoomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the rooms; new rooms are named in a dialog and their lights chosen in RoomActivity.
 */
public class RoomsActivity extends BaseDrawerActivity
{
    private List<Room> mRooms;
    private RoomArrayAdapter mAdapter;

    public RoomsActivity()
    {
        super(R.string.label_rooms, R.layout.lights_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A copy, because deleteRoom removes the room from the service's own list.
        mRooms = new ArrayList<>(getRoomService().getRooms());
        mAdapter = new RoomArrayAdapter(mRooms, this, getSelectionService());
        initListAdapter(mAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rooms created while this screen was in the back stack show up on return.
        mRooms.clear();
        mRooms.addAll(getRoomService().getRooms());
        // The notification is needed after the refill because the adapter shares mRooms.
        mAdapter.notifyDataSetChanged();
        setDrawerChecked(R.id.roomsMenu);
    }

    @Override
    protected void onPause()
    {
        // Clears the marks that the delete menu acts on, so leaving the screen drops any half-made
        // selection.
        for (Room room : mRooms)
        {
            room.setSelected(false);
        }

        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDeleteItem()
    {
        // Read before the loop and set to null once that room is deleted, which triggers the
        // reselection below.
        Room selectedRoom = getSelectionService().getSelectedRoom();
        Iterator<Room> iterator = mRooms.iterator();

        while (iterator.hasNext())
        {
            Room next = iterator.next();

            if (next.isSelected())
            {
                iterator.remove();
                getRoomService().deleteRoom(next);
                // The other screens act on the selected room, so it moves to a room that remains.
                if (next.equals(selectedRoom))
                {
                    selectedRoom = null;
                }
            }
        }

        // For example, with rooms A, B and C and B selected, deleting B leaves A and C and selects
        // A. Deleting every room selects null. If the selected room survives, the selection is
        // left alone.
        if (selectedRoom == null)
        {
            getSelectionService().setSelectedRoom(mRooms.isEmpty() ? null : mRooms.get(0));
        }
        mAdapter.notifyDataSetChanged();
        hideSelectionMenu();
    }

    @Override
    protected void onAddDefaultClicked()
    {
        showCreateDialog();
    }

    @Override
    protected void onClickMainButton(View v)
    {
        showCreateDialog();
    }

    private void showCreateDialog()
    {
        // No dialog is shown while the activity is finishing.
        if (!isFinishing())
        {
            new CreateRoomDialog(getString(R.string.label_create_room), getString(R.string.text_enter_name_for_new_room)).show(getFragmentManager(), null);
        }
    }
}
