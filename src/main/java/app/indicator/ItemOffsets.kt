/*
 * Keeps an ordered list of item widths and derives indicator positions from it. Callers append or
 * remove widths as items change. getCenterX sums the widths before an index plus half its own, and
 * getItemWidthFor gives the distance between the centers of an item and its next or previous
 * neighbor.
 */
package app.indicator

class ItemOffsets : IndicatorStrategy {
    private val itemsWidth: MutableList<Int> by lazy { ArrayList<Int>() }

    private fun isValidIndex(index: Int): Boolean = index in 0 until itemsWidth.size

    fun clear() {
        itemsWidth.clear()
    }

    override fun getItemWidthFor(index: Int, forward: Boolean): Int {
        val currentIndex = index
        val nextIndex = if (forward) index + 1 else index - 1

        val currentWidth = if (isValidIndex(currentIndex)) getItemWidth(currentIndex) else 0
        val nextWidth = if (isValidIndex(nextIndex)) getItemWidth(nextIndex) else 0

        // Integer halves, with a missing neighbor counted as 0; widths 100 and 60, going forward
        // from 0, give 50 + 30 = 80.
        return currentWidth.div(2) + nextWidth.div(2)
    }

    fun add(width: Int) {
        itemsWidth.add(width)
    }
    fun removeAt(index:Int){
        itemsWidth.removeAt(index)
    }
    /**
     * Unlike the other lookups, an out-of-range index throws here instead of yielding 0.
     */
    override fun getItemWidth(index: Int): Int {
        return itemsWidth[index]
    }

    override fun getCenterX(index: Int): Int {
        var i = 0
        var centerX:Int = 0
        // An out-of-range index yields 0; with widths [100, 60, 80] and index 2, the result is 100
        // + 60 + 40 = 200.
        if (index in 0 until itemsWidth.size) {
            while (i < index) {
                centerX +=itemsWidth[i]
                i++
            }
            centerX += itemsWidth[index] / 2
            return centerX
        } else
            return 0
    }

}
