package app.indicator;

/**
 * Supplies item widths and centre x positions so an indicator can place itself over a given page.
 */
public interface IndicatorStrategy {

    /**
     * return item width in specified position
     */
    public int getItemWidth(int pos);

    /**
     * return item width in specified position, taking the selected state into account
     */
    public int getItemWidthFor(int pos, boolean selected);

    /**
     * return item center x in specified position
     */
    public int getCenterX(int pos);

}
