package app.pick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.gallery.FiltersViewHolder;
import com.bybutter.camera.R;

import feed.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterAdapter extends BaseRecyclerAdapter<Filter, FiltersViewHolder> implements DarkModeAware {

    /**
     * Defaults to 0, so the first item is highlighted until it is set. The setter does not rebind,
     * so bound holders keep their old state until they are rebound.
     */
    public int selectedIndex;
    public boolean darkMode;

    /** Rows shown before the filters (the shop entry) and after them (the manager entry). */
    public static final int TYPE_HEADER = 0x3000;
    public static final int TYPE_EXTRA_FOOTER = 0x4000;
    public final List<View> headers = new ArrayList<>();
    public final List<View> footers = new ArrayList<>();

    // binds the filter at the position, marking the selected one
    @Override
    public void onBindViewHolder(@Nullable FiltersViewHolder holder, int position) {
        if (holder != null && !isHeader(position) && !isFooter(position)) {
            holder.bind(getItem(toFilterIndex(position)), toFilterIndex(position) == selectedIndex, getDarkMode());
        }
    }

    // creates a holder for a filter item
    @NotNull
    @Override
    public FiltersViewHolder onCreateItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params and the
        // RecyclerView attaches the view itself.
        // Header and footer rows are item_filter views themselves, so they get the same holder.
        if (getLayoutType(viewType) == getLayoutType(TYPE_HEADER)) {
            return new FiltersViewHolder(headers.get(getItemCategory(viewType)));
        }
        if (getLayoutType(viewType) == getLayoutType(TYPE_EXTRA_FOOTER)) {
            return new FiltersViewHolder(footers.get(getItemCategory(viewType)));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new FiltersViewHolder(view);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    @Override
    public boolean getDarkMode() {
        return darkMode;
    }

    public void addHeader(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return position < headers.size();
    }

    public boolean isFooter(int position) {
        return position >= headers.size() + items.size();
    }

    /** The filter's index for an adapter position. */
    public int toFilterIndex(int position) {
        return position - headers.size();
    }

    public void setFilters(List<Filter> filters) {
        setItems(filters);
    }

    /** Rebinds every row, e.g. after the selection or the dark mode changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER | position;
        }
        if (isFooter(position)) {
            return TYPE_EXTRA_FOOTER | (position - headers.size() - items.size());
        }
        return super.getItemViewType(toFilterIndex(position));
    }

    @Override
    public int getItemCount() {
        return headers.size() + super.getItemCount() + footers.size();
    }
}
