/*
 * Imprint page in the pager. It inflates its layout, puts the HTML-formatted imprint string into
 * the text view, and gives an upper-cased tab title.
 */
package de.solvaria.android.hue.viewmodel.more.impress;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.viewmodel.more.fragment.IPageFragment;

public class ImpressumFragment extends Fragment implements IPageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.impressum, container, false);
        TextView impressumText = (TextView) rootView.findViewById(R.id.impressum);
        // fromHtml turns the markup in the string resource into styled text, so tags show as
        // formatting and not as literal text.
        impressumText.setText(Html.fromHtml(getString(R.string.text_impressum)));
        return rootView;
    }

    public String getTitle(Resources resources) {
        return resources.getString(R.string.label_Impressum).toUpperCase();
    }
}
