package de.solvaria.android.hue.viewmodel;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.AbstractEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of switch rows. A tap toggles selection while some item is already selected,
 * and otherwise opens the item. A long press starts selection, but only when the adapter is
 * selectable.
 */
public abstract class BaseSwitchListAdapter<T extends AbstractEntity> extends RecyclerView.Adapter<BaseSwitchListAdapter.ViewHolder> {

    private final BaseDrawerActivity mContext;
	private final boolean mSelectable;

	/**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
	    public final TextView textView;
        public final SwitchCompat switchCompat;
	    public final View mView;
	    
        public ViewHolder(View view) {
            super(view);
            textView = (TextView)view.findViewById(R.id.textView);
            switchCompat = (SwitchCompat)view.findViewById(R.id.switchCompat);
	        this.mView = view;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    protected BaseSwitchListAdapter(List<T> myDataset, BaseDrawerActivity inContext, boolean inSelectable) {
        mDataset = myDataset;
        mContext = inContext;
	    mSelectable = inSelectable;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_switch, parent, false);
	    v.setOnClickListener(view -> {
		    int itemPosition = ((RecyclerView) parent).getChildLayoutPosition(view);
		    // Once any item is selected, taps extend or shrink the selection instead of opening
		    // items. This stops at an empty selection.
		    if (hasSelection() && mSelectable) {
			    selectItem(itemPosition);
		    } else {
			    onItemClick(itemPosition, mDataset.get(itemPosition));
		    }
	    });
		// Returning false when not selectable lets the long press go on to other handlers.
		v.setOnLongClickListener(view -> {
			boolean retVal = false;
			if (mSelectable) {
				selectItem(((RecyclerView) parent).getChildLayoutPosition(view));
				onLongPress();
				retVal = true;
			}
			return retVal;
		});


        return new ViewHolder(v);
    }

	protected void onLongPress() {
		// iDoNothing
	}

	private final List<T> mDataset;

	/**
	 * Toggles selection and then redraws every row, since the selection menu and all row colours
	 * depend on the whole list.
	 */
	private void selectItem(final int position) {
		T item = mDataset.get(position);
		item.setSelected(!item.isSelected());
		handleSelectMenuVisibility();
		notifyDataSetChanged();
	}

	private void handleSelectMenuVisibility() {
		if (hasSelection()){
			mContext.unHideSelectionMenu();
		} else {
			mContext.hideSelectionMenu();
		}
	}

	/**
	 * Returns true as soon as one selected item is found. An empty list has no selection.
	 */
	public boolean hasSelection() {
		boolean retVal = false;
		for (T item : mDataset) {
			if (item.isSelected()){
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	protected abstract void onItemClick(int position, T entity);

	// Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
		final T listObject = mDataset.get(position);
        holder.textView.setText(getLabel(listObject));
        holder.switchCompat.setChecked(isChecked(listObject));
		// The listener is set again on every bind so that a recycled row writes to its current
		// entity, not an earlier one.
		holder.switchCompat.setOnClickListener(view -> {
			boolean isChecked = ((SwitchCompat) view).isChecked();
			setChecked(listObject, isChecked);
		});

	    if (listObject.isSelected()) {
		    holder.mView.setBackgroundColor(Color.parseColor("#009688"));
		    holder.textView.setTextColor(Color.WHITE);
	    } else if (mContext != null) {
		    holder.mView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.list_hover));
		    holder.textView.setTextColor(Color.parseColor("#5b5b5b"));
	    }

    }

	protected abstract void setChecked(T entity, boolean isChecked);

	protected abstract boolean isChecked(T entity);

	protected abstract String getLabel(T entity);

	// Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

	/**
	 * This collects items whose switch is checked, not items that are selected.
	 */
	public List<T> getCheckedItems() {
		List<T> selectedItems = new ArrayList<>();
		for (T item : mDataset) {
			if (isChecked(item)) {
				selectedItems.add(item);
			}
		}
		return selectedItems;
	}
}
