/*
 * Binds NFC tags to the shared drawable list rows: each row shows the tag's label and a gradient
 * built by the tile service from the tag's scene. A click records the tag as selected in the NFC
 * service and opens the activity's label dialog. The tag is stored later, in NFCTagsAvtivity, once
 * a scene is chosen.
 */
package de.solvaria.android.hue.viewmodel.nfc.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.solvaria.android.hue.entities.impl.NFCTag;
import de.solvaria.android.hue.services.nfc.NFCService;
import de.solvaria.android.hue.services.scene.TileService;
import de.solvaria.android.hue.viewmodel.BaseDrawableListAdapter;
import de.solvaria.android.hue.viewmodel.nfc.NFCTagsAvtivity;

import java.util.List;

/**
 * Shows NFC tags with the gradient of their scene; a click selects the tag and opens its editing.
 */
public class NFCTagArrayAdapter extends BaseDrawableListAdapter<NFCTag>
{
    private final NFCTagsAvtivity mActivity;
    private final TileService mTileService;
    private final NFCService mNfcService;

    public NFCTagArrayAdapter(List<NFCTag> myDataset, NFCTagsAvtivity context, TileService inTileService, NFCService inNfcService)
    {
        super(myDataset, context, true);
        this.mActivity = context;
        this.mTileService = inTileService;
        this.mNfcService = inNfcService;
    }

    @Override
    protected void onItemClick(int position, NFCTag listObject)
    {
        // Set before the dialog opens, because showEditDialog reads the tag from the NFC service.
        mNfcService.setSelectedNFCTag(listObject);
        mActivity.showEditDialog();
    }

    @Override
    protected String getLabel(NFCTag listObject, int position)
    {
        return listObject.getLabel();
    }

    /**
     * The gradient width follows the image view's layout width, so it matches the row's icon size.
     */
    @Override
    protected Drawable getDrawable(NFCTag listObject, ImageView imageView)
    {
        // listed tags always have a scene (NFCService.getNFCTagsForRoom)
        return mTileService.getGradientForScene(listObject.getScene(), imageView.getLayoutParams().width, false, false,
                true, false);
    }
}
