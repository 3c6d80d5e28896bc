/*
 * Forwards SortedList change callbacks to a RecyclerView adapter as range notifications. Items are
 * ordered with the supplied comparator, or with their natural order when it is null.
 */
package programs.sky.birthdaydetails.callbacks;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.util.Comparator;

public class RecyclerViewSortedListCallback<T extends Comparable<T>> extends SortedList.Callback<T> {
    private final RecyclerView.Adapter<?> adapter;
    private final Comparator<T> comparator;

    public RecyclerViewSortedListCallback(RecyclerView.Adapter<?> adapter, Comparator<T> comparatorDefault) {
        this.adapter = adapter;
        this.comparator = comparatorDefault;
    }

    @Override
    public int compare(T o1, T o2) {
        // A null comparator falls back to T's own compareTo, which the type bound guarantees
        // exists.
        if (comparator != null) {
            return comparator.compare(o1, o2);
        } else {
            return o1.compareTo(o2);
        }
    }

    @Override
    public void onChanged(int position, int count) {
        adapter.notifyItemRangeChanged(position, count);
    }

    @Override
    public boolean areContentsTheSame(T oldItem, T newItem) {
        // Content equality uses equals, so an item that keeps its identity but changes its fields
        // is reported through onChanged.
        return oldItem.equals(newItem);
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean areItemsTheSame(T item1, T item2) {
        // Compares by identity, not equals: two distinct objects with equal fields count as
        // different items.
        return item1 == item2;
    }
}
