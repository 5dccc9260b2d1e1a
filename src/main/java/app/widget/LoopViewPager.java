/*
 * ViewPager that drives a LoopPagerAdapter and translates between view positions, which index the
 * repeated pages, and data positions, which index the real items. Its public methods
 * `getCurrentItem`, `setCurrentItem`, `getAdapter` and the listener methods work in data
 * positions, while internal jumps call super with view positions. Setting an adapter or changing
 * its data moves to the middle page. When scrolling stops on the first or last page, the pager
 * jumps without animation to an inner page that shows the same item. PageChangeRouter is the
 * listener on the base class and forwards every event with translated positions.
 */
package app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.common.PasteurLog;

/**
 * 支持无限循环轮播
 */
public class LoopViewPager extends ViewPager {

    public static final String TAG = "LoopViewPager";

    public LoopPagerAdapter adapter = null;
    public PageChangeRouter pageChangeRouter = new PageChangeRouter();

    /**
     * On any data change the pager returns to the middle page without animation, which leaves
     * equal room to scroll both ways, and marks that page as selected.
     */
    public DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (currentViewPosition(LoopViewPager.this) == 0 || currentViewPosition(LoopViewPager.this) == viewCount(LoopViewPager.this) - 1) {
                LoopViewPager.super.setCurrentItem(adapterOf(LoopViewPager.this).getMiddlePosition(), false);
            }

            LoopViewPager.super.setCurrentItem(adapterOf(LoopViewPager.this).getMiddlePosition(), false);
            adapterOf(LoopViewPager.this).setCurrentPosition(adapterOf(LoopViewPager.this).getMiddlePosition());
        }
    };


    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The router goes through super because this class's addOnPageChangeListener only puts
        // listeners into the router's own list.
        super.addOnPageChangeListener(pageChangeRouter);
    }


    /**
     * Finds the view position closest to the current one that shows the given data position, going
     * the other way around when that is shorter. With 5 items (100 pages, middle 50), current view
     * 54 shows item 4 and target 0 gives gap -4; since 4 > 2 it uses 54 - 4 + 5 = 55, which shows
     * item 0.
     */
    private int nearestViewPosition(int dataPosition) {

        if (getDataCount() == 0) {
            return 0;
        }
        int gap = dataPosition % getDataCount() - getCurrentDataPosition();
        int viewPosition;
        if (Math.abs(gap) > getDataCount() / 2) {
            if (gap > 0) {
                viewPosition = getCurrentViewPosition() + gap - getDataCount();
            } else {
                viewPosition = getCurrentViewPosition() + gap + getDataCount();
            }
        } else {
            viewPosition = getCurrentViewPosition() + gap;
        }

        // A result that falls off either end is moved back inside by one full data length.
        if (viewPosition < 0) {
            viewPosition += getDataCount();
        } else if (viewPosition >= getViewCount()) {
            viewPosition -= getDataCount();
        }
        return viewPosition;
    }


    private int getCurrentViewPosition() {
        return super.getCurrentItem();
    }


    private int getViewCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter == null ? null : adapter.getInnerAdapter();
    }

    public int getCurrentDataPosition() {
        return toDataPosition(super.getCurrentItem());
    }

    @Override
    public int getCurrentItem() {
        return getCurrentDataPosition();
    }
    

    public int getDataCount() {
        return adapter == null ? 0 : adapter.getInnerAdapter().getCount();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A plain PagerAdapter has no data-to-view mapping, so only the LoopPagerAdapter overload
        // is accepted.
        throw new UnsupportedOperationException("Don't call this method. Call setAdapter(LoopPagerAdapter adapter)");
    }

    @Override
    public void setCurrentItem(int item) {
        this.setCurrentItem(item, true);
    }

    private int toDataPosition(int viewPosition) {
        return adapter == null ? 0 : adapter.toDataIndex(viewPosition);
    }

    /**
     * The data observer moves from the old adapter to the new one before the base class sees the
     * new adapter, and the pager then starts at the middle page.
     */
    public void setAdapter(LoopPagerAdapter adapter) {
        if (this.adapter != null) {
            ((PagerAdapter) this.adapter).unregisterDataSetObserver(observer);
        }

        this.adapter = adapter;
        if (this.adapter != null) {
            ((PagerAdapter) this.adapter).registerDataSetObserver(observer);
        }
        super.setAdapter(this.adapter);
        if (adapter != null) {
            super.setCurrentItem(adapter.getMiddlePosition(), false);
        }
    }


    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeRouter.removeListener(listener);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeRouter.addListener(listener);
    }

    @Override
    public void setCurrentItem(int viewPosition, boolean smoothScroll) {
        super.setCurrentItem(nearestViewPosition(viewPosition), smoothScroll);
    }


    /**
     * Jumps back from the edge pages and reports data positions to the registered listeners.
     */
    @NBSInstrumented
    public class PageChangeRouter implements OnPageChangeListener {
        public List<OnPageChangeListener> listeners = new ArrayList<>();

        public void addListener(OnPageChangeListener listener) {
            listeners.add(listener);
        }

        public void removeListener(OnPageChangeListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only when scrolling stops does the pager leave an edge page; jumping mid-scroll
            // would break the gesture.
            if (state == SCROLL_STATE_IDLE) {
                int viewCount = getViewCount();
                int dataCount = getDataCount();
                if (currentViewPosition(LoopViewPager.this) == 0) {
                    // With 5 items and 100 pages, 100 / 5 * 5 = 100 equals the page count, so the
                    // target becomes 95, which shows item 0 just like page 0.
                    int realIndex = viewCount / dataCount * dataCount;
                    if (realIndex == viewCount) {
                        realIndex -= dataCount;
                    }
                    LoopViewPager.super.setCurrentItem(realIndex, false);
                } else if (currentViewPosition(LoopViewPager.this) == getViewCount() - 1) {
                    // With 5 items and 100 pages, 100 % 5 = 0 becomes 5, and the jump goes to page
                    // 4, which shows item 4 just like page 99.
                    int realIndex = viewCount % dataCount;
                    if (realIndex == 0) {
                        realIndex += dataCount;
                    }
                    LoopViewPager.super.setCurrentItem(realIndex - 1, false);
                }
            }
            // Listeners hear the state after any edge jump has been issued.
            for (OnPageChangeListener listener : listeners) {
                listener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int viewPosition) {
            // The instrumentation enter and exit calls wrap the whole body.
            NBSActionInstrumentation.onPageSelectedEnter(viewPosition, this);
            for (OnPageChangeListener listener : listeners) {
                listener.onPageSelected(dataPositionOf(LoopViewPager.this, viewPosition));
            }

            // Edge pages are not marked as selected because the idle handler moves away from them.
            if (viewPosition != 0 && viewPosition != LoopViewPager.viewCount(LoopViewPager.this) - 1) {
                adapterOf(LoopViewPager.this).setCurrentPosition(viewPosition);
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int viewPosition, float positionOffset, int positionOffsetPixels) {
            // Logs every scroll callback, which fires on each frame of a drag.
            PasteurLog.info("loop", "viewPosition is " + viewPosition + "and positionOffset is " + positionOffset + " and positionOffsetPixels is " + positionOffsetPixels);
            for (OnPageChangeListener listener : listeners) {
                // On the first page, and on the page before the last one, which reports the scroll
                // towards the last page, listeners get the event only at offset 0. This hides
                // partial movement across the edge pages.
                if (viewPosition == 0) {
                    if (positionOffset == 0) {
                        listener.onPageScrolled(dataPositionOf(LoopViewPager.this, viewPosition), positionOffset, positionOffsetPixels);
                    }
                } else if (viewPosition == LoopViewPager.viewCount(LoopViewPager.this) - 2) {
                    if (positionOffset == 0) {
                        listener.onPageScrolled(dataPositionOf(LoopViewPager.this, viewPosition), positionOffset, positionOffsetPixels);
                    }
                } else {
                    listener.onPageScrolled(dataPositionOf(LoopViewPager.this, viewPosition), positionOffset, positionOffsetPixels);
                }

            }
        }
    }

    /**
     * Static helpers let the anonymous observer and the inner router reach the pager's private
     * members.
     */
    private static int currentViewPosition(LoopViewPager viewPager) {
        return viewPager.getCurrentViewPosition();
    }

    private static int viewCount(LoopViewPager viewPager) {
        return viewPager.getViewCount();
    }

    private static LoopPagerAdapter adapterOf(LoopViewPager viewPager) {
        return viewPager.adapter;
    }

    private static int dataPositionOf(LoopViewPager viewPager, int viewPosition) {
        return viewPager.toDataPosition(viewPosition);
    }

}
