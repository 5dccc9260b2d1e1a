/*
 * Pager adapter that shows its data list LOOP_MULTIPLIER times in a row so the pager can scroll
 * for a long way in either direction. View positions map back to data indices by their offset from
 * the middle position. Subclasses supply views through `createView` and fill them through
 * `configureView`; attached views are cached by view position and are pushed onto a recycle deque
 * when destroyed. Views that implement SelectableView get their selected state from
 * `currentPosition`. The inner adapter reports only the data count.
 */
package app.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Pager adapter that repeats its items so the pager can scroll endlessly.
 */
public abstract class LoopPagerAdapter<T> extends PagerAdapter {

    public static final String TAG = "LoopPagerAdapter";
    /**
     * With 3 items, getCount is 60 and the middle position is 30.
     */
    public static final int LOOP_MULTIPLIER = 20;

    public InnerPagerAdapter innerAdapter = new InnerPagerAdapter();

    /**
     * Detached views wait here and are reused before `createView` is called again.
     */
    public Deque<View> recycledViews = new ArrayDeque<>();
    /**
     * Keyed by view position; it holds only views that are attached.
     */
    public SparseArray<View> viewCache = new SparseArray<>();
    public List<T> items = new ArrayList<>();

    public int currentPosition = 0;

    public abstract void configureView(View view, T item);
    public abstract View createView();

    private View obtainView() {
        return recycledViews.isEmpty() ? createView() : recycledViews.removeFirst();
    }

    /**
     * A null list empties the adapter; notifying lets a registered pager reset its position.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public int toDataIndex(int index) {

        if (items.isEmpty()) {
            return 0;
        }
        // Java's % can be negative, so a negative remainder is shifted by one size. With 3 items
        // and middle 30, index 30 maps to 0, 31 to 1, and 29 gives -1, which becomes 2.
        return (index - getMiddlePosition()) % items.size() >= 0 ? ((index - getMiddlePosition()) % items.size()) : (index - getMiddlePosition()) % items.size() + items.size() ;
    }

    public T getItem(int index) {
        // Takes a data index, not a view position; an index outside the list throws.
        return items.size() == 0 ? null : items.get(index);
    }

    /**
     * The position is a view position, and only the cached view under that exact key is marked as
     * selected.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        for (int i = 0; i < viewCache.size(); i++) {
            int key = viewCache.keyAt(i);
            View v = viewCache.get(key);
            if (v instanceof SelectableView) {
                if (position == key) {
                    ((SelectableView) v).setItemSelected(true);
                } else {
                    ((SelectableView) v).setItemSelected(false);
                }
            }
        }
    }

    public PagerAdapter getInnerAdapter() {
        return innerAdapter;
    }


    @Override
    public int getCount() {
        // Zero or one item is not repeated, so a single item gives one page and no looping.
        if (items.size() <= 1) {
            return items.size();
        }
        return items.size() * LOOP_MULTIPLIER;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = obtainView();
            // A view is configured only when it is first bound to this position; a cached view
            // keeps its content.
            configureView(view, items.get(toDataIndex(position)));
            viewCache.put(position, view);
        }
        if (view instanceof SelectableView) {
            ((SelectableView) view).setItemSelected(currentPosition == position);
        }
        // The view itself is the returned key object, so `isViewFromObject` compares identity.
        container.addView(view);
        return view;
    }

    public int getMiddlePosition() {
        return getCount() / 2;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cache entry is removed even when no view was stored for this position.
        View cachedView = viewCache.get(position);
        viewCache.remove(position);

        if (cachedView == null) {
            return;
        }

        // Selection is cleared so a recycled view does not show up as selected at another
        // position.
        if (cachedView instanceof SelectableView) {
            ((SelectableView) cachedView).setItemSelected(false);
        }

        container.removeView(cachedView);
        recycledViews.addLast(cachedView);
    }


    /**
     * Counts only the real items; the pager hands this out from getAdapter so callers see the data
     * count.
     */
    public class InnerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    public interface SelectableView {
        void setItemSelected(boolean selected);
    }

}
