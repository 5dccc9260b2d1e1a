/*
 * Lays out indicator items as equal slices of the anchor view's current width, ignoring selection
 * state.
 */
package app.indicator;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class AnchorIndicatorStrategy implements IndicatorStrategy {

    public final View anchorView;
    public final int pageCount;


    public AnchorIndicatorStrategy(@NotNull View anchor, int pageCount) {
        this.anchorView = anchor;
        this.pageCount = pageCount;
    }

    @Override
    public int getItemWidth(int position) {
        // every page gets an equal share of the anchor's width
        return anchorView.getWidth() / pageCount;
    }

    @Override
    public int getItemWidthFor(int position, boolean select) {
        return getItemWidth(position);
    }

    @Override
    public int getCenterX(int position) {
        final int width = getItemWidth(position);
        // Center of the slice at position; e.g. width 300 and 3 pages give slices of 100, so
        // position 2 centers at 50 + 200 = 250.
        return width / 2 + width * position;
    }
}
