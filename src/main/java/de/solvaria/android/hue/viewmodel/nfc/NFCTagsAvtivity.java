/*
 * Shows and manages the NFC tags of the selected room. mTags is one list shared with the adapter,
 * so reloads and deletes change it in place and then notify the adapter. Editing runs in steps:
 * the tag is selected in the NFC service, showEditDialog asks for its label, NFCTagDialog calls
 * selectScene, and onActivityResult stores the tag with the chosen scene and reloads the list.
 */
package de.solvaria.android.hue.viewmodel.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.NFCTag;
import de.solvaria.android.hue.viewmodel.BaseDrawerActivity;
import de.solvaria.android.hue.viewmodel.nfc.adapter.NFCTagArrayAdapter;
import de.solvaria.android.hue.viewmodel.nfc.dialog.NFCTagDialog;

import java.util.Iterator;
import java.util.List;

/**
 * Lists the NFC tags whose scene belongs to the selected room. A tag is edited by a label dialog
 * followed by the scene picker, and stored once the scene is chosen.
 */
public class NFCTagsAvtivity extends BaseDrawerActivity
{
    /**
     * Shared with the adapter and never replaced; it is only cleared, refilled and trimmed in
     * place.
     */
    private List<NFCTag> mTags;
    private NFCTagArrayAdapter mAdapter;

    public NFCTagsAvtivity()
    {
        super(R.string.label_nfc, R.layout.nfc_tags_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mTags = getNfcService().getNFCTagsForRoom(getSelectionService().getSelectedRoom());
        mAdapter = new NFCTagArrayAdapter(mTags, this, getTileServiceScene(), getNfcService());
        initListAdapter(mAdapter);

        // Without NFC the list still shows, and only the notice is made visible.
        if (!getNfcService().isNfcAvailable())
        {
            findViewById(R.id.nfcNotAvailable).setVisibility(View.VISIBLE);
        }
        // NFCAvtivity sends a newly held tag here, already selected, to be registered.
        if (getIntent().getBooleanExtra(NFCAvtivity.NEW_TAG, false))
        {
            showEditDialog();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setDrawerChecked(R.id.nfcMenu);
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
        Iterator<NFCTag> iterator = mTags.iterator();

        while (iterator.hasNext())
        {
            NFCTag next = iterator.next();

            if (next.isSelected())
            {
                // Each marked tag is removed from the shown list and deleted in the service, and
                // the adapter is notified once after the loop.
                iterator.remove();
                getNfcService().deleteNFCTag(next);
            }
        }
        mAdapter.notifyDataSetChanged();
        hideSelectionMenu();
    }

    @Override
    protected void onRoomSelection()
    {
        // Refilled in place rather than replaced, because the adapter holds this list object.
        mTags.clear();
        mTags.addAll(getNfcService().getNFCTagsForRoom(getSelectionService().getSelectedRoom()));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Edits the label of the tag selected in the NFC service; its OK leads on to selectScene.
     */
    public void showEditDialog()
    {
        // No dialog is shown while the activity is finishing.
        if (!isFinishing())
        {
            new NFCTagDialog(getString(R.string.label_nfc_tag), getString(R.string.text_enter_name_for_nfc_tag),
                    getNfcService().getSelectedNFCTag()).show(getFragmentManager(), null);
        }
    }

    public void selectScene()
    {
        startActivityForResult(new Intent(this, SelectActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scene picker uses request code 1. If it is cancelled, the tag keeps the label
        // set by the dialog but is not stored.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            NFCTag tag = getNfcService().getSelectedNFCTag();
            tag.setScene(getSelectionService().getSelectedScene());
            getNfcService().updateOrCreateNFCTag(tag);
            // Reloads the list, so the stored tag appears here only if its scene belongs to the
            // selected room.
            onRoomSelection();
        }
    }
}
