/*
 * Draws a filled bar whose center slides from the center of the current page's tab toward the next
 * tab's center, following the offsets the pager reports while it scrolls. The bar's width is the
 * current page's item width from the strategy, and nothing is drawn until a strategy is set.
 * setViewPager registers this view as the pager's page-change listener. Each pager callback
 * updates the page and offset first, then goes on to the optional listener.
 */
package com.by.butter.camera.widget.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.indicator.IndicatorStrategy
import app.indicator.ViewPagerIndicator
import com.by.butter.camera.R

/**
 * A line under the tabs of a ViewPager that follows the pages as they scroll; the strategy says
 * where each page's tab is and how wide.
 */
class ButterUnderlinePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        View(context, attrs), ViewPagerIndicator {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.resources.getColor(R.color.yellow, null) }
    private var viewPager: ViewPager? = null
    private var strategy: IndicatorStrategy? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var currentPage = 0
    private var positionOffset = 0f

    override fun setIndicatorStrategy(strategy: IndicatorStrategy) {
        this.strategy = strategy
        invalidate()
    }

    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        this.listener = listener
    }

    override fun setViewPager(viewPager: ViewPager) {
        // Detaches from the previous pager first, so that a pager no longer shown can't move the
        // bar.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(this)
        currentPage = viewPager.currentItem
        invalidate()
    }

    override fun notifyDataSetChanged() {
        invalidate()
    }

    override fun scrollToPage(pager: ViewPager, index: Int) {
        pager.currentItem = index
    }

    override fun setCurrentItem(item: Int) {
        viewPager?.let { scrollToPage(it, item) }
        currentPage = item
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val strategy = strategy ?: return
        val from = strategy.getCenterX(currentPage)
        val to = strategy.getCenterX(currentPage + 1)
        // Linear interpolation between the two centers: with from 100, to 300 and positionOffset
        // 0.25, the center is 100 + 200 × 0.25 = 150.
        val center = from + (to - from) * positionOffset
        val half = strategy.getItemWidthFor(currentPage, true) / 2f
        canvas.drawRect(center - half, 0f, center + half, height.toFloat(), paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        currentPage = position
        this.positionOffset = positionOffset
        invalidate()
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        // Clears any leftover scroll offset, so the bar rests exactly on the selected tab.
        positionOffset = 0f
        invalidate()
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }
}
