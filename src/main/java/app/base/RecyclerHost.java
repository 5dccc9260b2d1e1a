/*
 * Lets callers scroll, refresh or reach a screen's RecyclerView, which may be null.
 */
package app.base;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.Nullable;

public interface RecyclerHost {

    void scrollToTop();

    @Nullable
    RecyclerView getRecyclerView();

    void refresh();
}
