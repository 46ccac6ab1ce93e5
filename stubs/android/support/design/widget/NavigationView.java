/*
 * Unlike the design library's NavigationView, a FrameLayout that lists the menu in a RecyclerView
 * under an optional header layout, this stub is a ScrollView of plain TextView rows.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import de.solvaria.android.hue.R;

/**
 * Stands in for the Android support design library: shows the visible items of its menu (the
 * app:menu attribute) as rows, the checked one selected, and reports a tapped item to its
 * listener. The rows are made again from the menu whenever the view is shown or attached.
 */
public class NavigationView extends ScrollView {

    public interface OnNavigationItemSelectedListener {

        boolean onNavigationItemSelected(MenuItem menuItem);
    }

    private final Menu mMenu;

    private final LinearLayout mRows;

    private OnNavigationItemSelectedListener mListener;

    public NavigationView(Context inContext) {
        this(inContext, null);
    }

    public NavigationView(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
        // PopupMenu gives a framework Menu whose items keep their visible and checked states.
        mMenu = new PopupMenu(inContext, this).getMenu();
        TypedArray attributes = inContext.obtainStyledAttributes(inAttrs, R.styleable.NavigationView);
        int menuResource = attributes.getResourceId(R.styleable.NavigationView_menu, 0);
        attributes.recycle();
        if (menuResource != 0) {
            new MenuInflater(inContext).inflate(menuResource, mMenu);
        }
        mRows = new LinearLayout(inContext);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows);
        showItems();
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener inListener) {
        mListener = inListener;
    }

    @Override
    public void setVisibility(int inVisibility) {
        super.setVisibility(inVisibility);
        if (inVisibility == VISIBLE) {
            showItems();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showItems();
    }

    private void showItems() {
        mRows.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            if (item.isVisible()) {
                TextView row = new TextView(getContext());
                row.setText(item.getTitle());
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                row.setCompoundDrawablePadding(padding);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                row.setSelected(item.isChecked());
                if (item.isChecked()) {
                    row.setBackgroundColor(0x1F000000);
                }
                // The listener's result is ignored here and the item is never checked, whereas the
                // library checks a checkable item when the listener returns true.
                row.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onNavigationItemSelected(item);
                    }
                });
                mRows.addView(row);
            }
        }
    }
}
