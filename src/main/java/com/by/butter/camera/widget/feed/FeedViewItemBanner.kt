/*
 * Shows a feed banner as a paged carousel whose height is the screen width divided by a configured
 * ratio. After inflation, ButterKnife binds the pager and the ratio, and the pager gets a looping
 * adapter. updateContent then hands the banner list to that adapter and lets the pager scroll only
 * when looping is enabled. A single tap looks up the tapped item, logs the click with its image
 * url and launches an intent built from its uri.
 */
package com.by.butter.camera.widget.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import butterknife.BindInt
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.HyperlinkImageContent
import com.by.butter.camera.entity.feed.FeedBanner
import com.by.butter.camera.widget.styled.BannerViewPager
import com.by.butter.camera.widget.styled.ButterDraweeView
import app.analytics.event.BannerEvent
import com.facebook.drawee.drawable.ScalingUtils
import app.common.PasteurLog
import app.widget.LoopPagerAdapter
import app.widget.LoopPagerAdapter.SelectableView
import app.feed.inject.FeedItemView
import app.util2.IntentFactory
import app.view.IntentLauncher

class FeedViewItemBanner(context: Context, attrs: AttributeSet) : FeedItemView<FeedBanner>(context, attrs) {

    private val bannerAdapter = BannerAdapter()

    @BindView(R.id.banner_view_pager)
    lateinit var bannerViewPager: BannerViewPager

    @BindInt(R.integer.banner_aspect_ratio)
    @JvmField
    var bannerAspectRatio: Int = 1

    override fun updateContent() {
        PasteurLog.info(TAG, "bind feed")
        feedObject.let {
            // A null feed object turns scrolling off and passes null items to the adapter.
            bannerViewPager.setScrollable(it != null && it.loopEnabled)
            bannerAdapter.setItems(it?.banners)
        }
    }

    override fun onFinishInflate() {
        PasteurLog.info(TAG, "new $TAG")
        super.onFinishInflate()
        // Binding must come before setUpBannerPager, which reads bannerViewPager, a lateinit field
        // that this binding fills.
        ButterKnife.bind(this, this)
        setUpBannerPager()
    }

    private fun setUpBannerPager() {
        setFullSpan(true)
        bannerViewPager.setAdapter(bannerAdapter)
        bannerViewPager.setOnSingleTouch { position ->
            bannerAdapter.getItem(position)?.let {
                BannerEvent.INSTANCE.logBannerClick(it.imageUrl)
                IntentLauncher.launch(context, IntentFactory.create(it.uri))
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This uses the screen width, not the width offered by the parent, and integer division: a
        // 1080 px wide screen with a ratio of 3 gives an exact 360 px height.
        val height = context.resources.displayMetrics.widthPixels / bannerAspectRatio
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

    inner class BannerItemView(context: Context) : ButterDraweeView(context), SelectableView {

        init {
            // Each page fills the pager, and the image is cropped to cover it.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        }

        fun loadImage(url: String?) {
            setImageUri(url, true)
        }

        override fun setItemSelected(selected: Boolean) {
            if (selected) {
                activate()
            } else {
                deactivate()
            }
        }
    }

    inner class BannerAdapter : LoopPagerAdapter<HyperlinkImageContent>() {

        override fun createView(): View {
            return BannerItemView(context)
        }

        /**
         * createView returns an empty page, and the image is set only here, from the banner's
         * imageUrl.
         */
        override fun configureView(view: View, banner: HyperlinkImageContent) {
            PasteurLog.info(TAG, "bind it")
            (view as BannerItemView).loadImage(banner.imageUrl)
        }

        // POSITION_NONE: pages are recreated whenever the data changes
        override fun getItemPosition(obj: Any): Int = -2

    }

    companion object {
        const val TAG = "FeedViewItemBanner"
    }
}
