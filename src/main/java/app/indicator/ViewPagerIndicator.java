package app.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * This extends ViewPager.OnPageChangeListener, the same type that setOnPageChangeListener accepts, so an indicator
 * can be passed wherever such a listener is expected.
 */
public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener {

    /**
     * set the strategy that computes item widths and positions
     */
    public void setIndicatorStrategy(IndicatorStrategy strategy);

    /**
     * set a listener for page changes
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * bind the indicator to a view pager
     */

    public void setViewPager(ViewPager viewPager);

    /**
     * update indicator
     */
    public void notifyDataSetChanged();

    /**
     * scroll to specific page
     *
     * @param pager the view pager
     * @param index target page
     */
    public void scrollToPage(ViewPager pager, int index);

    /**
     * set the current item
     */
    public void setCurrentItem(int item);

}
