package de.solvaria.android.hue.viewmodel;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.AbstractEntity;

import java.util.List;

/**
 * Drawable lists provide an image for each item such as lights which have an icon or sensors.
 *
 * @param <T> Entity class which is to be displayed in the list
 */
public abstract class BaseDrawableListAdapter<T extends AbstractEntity> extends RecyclerView.Adapter<BaseDrawableListAdapter.ViewHolder> {
    private final List<T> mDataset;
    private final boolean mSelectable;
    protected final BaseDrawerActivity mContext;

    /**
     * The list is held by reference, not copied. Changes to it become visible only after a notify
     * call.
     */
    protected BaseDrawableListAdapter(List<T> myDataset, BaseDrawerActivity context, boolean selectable) {
        mDataset = myDataset;
        mContext = context;
        mSelectable = selectable;
    }

    protected void enterActivity(Class<?> targetClass) {
        Intent intent = new Intent(mContext, targetClass);
        mContext.startActivity(intent);
    }

    /**
     * Generates a view from layout, text and image to be displayed in the list
     *
     * @param viewGroup the list
     * @return ViewHolder which encapsulates the view
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_image, viewGroup, false);
        // The click position is taken from the clicked child's layout position in the
        // RecyclerView. This assumes viewGroup is that RecyclerView.
        View.OnClickListener listener = clickedView -> {
            int itemPosition = ((RecyclerView) viewGroup).getChildLayoutPosition(clickedView);
            // While any item is selected in a selectable list, a tap toggles selection instead of
            // opening the item.
            if (hasSelection() && mSelectable) {
                selectItem(itemPosition);
            } else {
                onItemClick(itemPosition, mDataset.get(itemPosition));
            }
        };
        v.setOnClickListener(listener);
        // A long press starts or extends selection only in selectable lists. Returning false lets
        // the event fall through, for example to the normal click.
        View.OnLongClickListener longClickListener = pressedView -> {
            if (mSelectable) {
                int adapterPosition = ((RecyclerView) viewGroup).getChildLayoutPosition(pressedView);
                selectItem(adapterPosition);
                onLongPress();
                return true;
            }

            return false;
        };
        v.setOnLongClickListener(longClickListener);
        return new ViewHolder(v);
    }

    /**
     * Toggles the item, then shows or hides the selection menu. All rows are rebound because the
     * styling of every row depends on whether anything is selected.
     */
    private void selectItem(int adapterPosition) {
        T singleItem = mDataset.get(adapterPosition);
        singleItem.setSelected(!singleItem.isSelected());
        handleSelectMenuVisibility();
        notifyDataSetChanged();
    }

    private void handleSelectMenuVisibility() {
        if (hasSelection()) {
            mContext.unHideSelectionMenu();
        } else {
            mContext.hideSelectionMenu();
        }
    }

    /**
     * Linear scan over the whole dataset. It is called on every bind, so binding costs O(n) per
     * row.
     */
    public boolean hasSelection() {
        for (T t : mDataset) {
            if (t.isSelected()) {
                return true;
            }
        }
        return false;
    }

    protected void onLongPress() {
        // override if something should be done in addition to selecting the item
    }

    /**
     * Provide a replacement drawable and fill the list
     *
     * @param holder   the view holder wrapping the list item
     * @param position the position of the list
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        T listObject = mDataset.get(position);
        holder.textView.setText(getLabel(listObject, position));
        holder.imageView.setBackgroundDrawable(getDrawable(listObject, holder.imageView));
        // Rows are restyled while a selection exists. When the last item is deselected, every
        // row gets the colours of its layout back.
        if (hasSelection()) {
            if (listObject.isSelected()) {
                holder.mView.setBackgroundColor(Color.parseColor("#009688"));
                holder.textView.setTextColor(Color.WHITE);
            } else {
                holder.mView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.list_hover));
                holder.textView.setTextColor(Color.parseColor("#5b5b5b"));
            }
        } else {
            holder.mView.setBackgroundResource(R.drawable.list_hover);
            holder.textView.setTextColor(holder.textColors);
        }
    }

    @Override
    public int getItemCount() {
        // A null dataset yields an empty list, but the click and bind paths would still call get
        // on it.
        return mDataset == null ? 0 : mDataset.size();
    }

    protected abstract Drawable getDrawable(T source, ImageView imageView);

    protected abstract String getLabel(T source, int position);

    protected abstract void onItemClick(int position, T listObject);

    /**
     * Provide a reference to the type of views you're using
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final ImageView imageView;
        public final View mView;
        public final ColorStateList textColors;

        public ViewHolder(View v) {
            super(v);

            textView = (TextView) v.findViewById(R.id.textView);
            textColors = textView.getTextColors();
            imageView = (ImageView) v.findViewById(R.id.imageView);
            mView = v;
        }
    }
}
