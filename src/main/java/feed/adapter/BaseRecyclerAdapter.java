package feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with an optional footer row after them. The high
 * bits of a view type give the row's layout type ({@link #getLayoutType(int)}: 1 an item row,
 * {@link #TYPE_ITEM}; 2 the footer, {@link #TYPE_FOOTER}); a subclass may OR an item category into
 * the low bits of an item row and read it back with {@link #getItemCategory(int)}. The footer row is
 * created and bound here; subclasses create their item rows in
 * {@link #onCreateItemViewHolder(ViewGroup, int)}.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int TYPE_ITEM = 0x1000;
    public static final int TYPE_FOOTER = 0x2000;
    public static final int TYPE_HEADER = 0x3000;
    public static final int CATEGORY_MASK = 0x0fff;

    protected List<T> items = new ArrayList<>();

    @Nullable
    private View footer;

    @Nullable
    private View header;

    /** Shows the view as the first row, before the items; null removes the header. */
    public void addHeader(@Nullable View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    /** The index in the items of the row at the adapter position: -1 for the header. */
    public int toItemIndex(int position) {
        return header != null ? position - 1 : position;
    }

    private boolean isHeader(int position) {
        return header != null && position == 0;
    }

    /** Shows the view as the last row, after the items; null removes the footer. */
    public void setFooter(@Nullable View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    private boolean isFooter(int position) {
        return footer != null && toItemIndex(position) == items.size();
    }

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
        int start = this.items.size() + (header != null ? 1 : 0);
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public int getItemCategory(int viewType) {
        return viewType & CATEGORY_MASK;
    }

    public int getLayoutType(int viewType) {
        return viewType >> 12;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : isFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size() + (footer != null ? 1 : 0) + (header != null ? 1 : 0);
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            VH holder = (VH) new RecyclerView.ViewHolder(footer) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }
        if (viewType == TYPE_HEADER) {
            return (VH) new RecyclerView.ViewHolder(header) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // the footer and header rows are their views as they are; item rows are bound by item index
        if (isFooter(position) || isHeader(position)) {
            return;
        }
        onBindViewHolder(holder, toItemIndex(position));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }
}
