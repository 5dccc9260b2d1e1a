package app.pick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.gallery.FiltersViewHolder;
import com.bybutter.camera.R;

import feed.adapter.BaseRecyclerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterAdapter extends BaseRecyclerAdapter<Filter, FiltersViewHolder> implements DarkModeAware {

    /**
     * Defaults to 0, so the first item is highlighted until it is set. The setter does not rebind,
     * so bound holders keep their old state until they are rebound.
     */
    public int selectedIndex;
    public boolean darkMode;

    // binds the filter at the position, marking the selected one
    @Override
    public void onBindViewHolder(@Nullable FiltersViewHolder holder, int position) {
        if (holder != null) {
            holder.bind(getItem(position), position == selectedIndex, getDarkMode());
        }
    }

    // creates a holder for a filter item
    @NotNull
    @Override
    public FiltersViewHolder onCreateItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params and the
        // RecyclerView attaches the view itself.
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
}
