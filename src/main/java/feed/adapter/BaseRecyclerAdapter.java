package feed.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. Every row is a plain item row, view type
 * {@link #TYPE_ITEM}; a subclass may OR an item category into the low bits and read it back from
 * the view type with {@link #getItemCategory(int)}.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int TYPE_ITEM = 0x1000;
    public static final int CATEGORY_MASK = 0x0fff;

    protected List<T> items = new ArrayList<>();

    /** The item at the position, or null outside the list. */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Replaces the items; null leaves the list empty. */
    public void setItems(@Nullable List<? extends T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Appends the items after the current ones. */
    public void addItems(@Nullable List<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public int getItemCategory(int viewType) {
        return viewType & CATEGORY_MASK;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }
}
