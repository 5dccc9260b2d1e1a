package com.by.butter.camera.campaign.butteragent

import ads.butteragent.ButterAd
import ads.butteragent.CampaignService
import ads.butteragent.DeepLinkHandler
import ads.butteragent.LocalAlbumAd
import ads.butteragent.TrackingSender
import android.content.Context
import android.view.ViewGroup
import app.ad.AdSchema.Companion.TYPE_BUTTER_AGENT
import app.ad.BannerAd
import app.ad.BannerCallback
import app.analytics.event.CampaignEvent
import com.by.butter.camera.widget.styled.ButterDraweeView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The campaign of a feed placement as a banner: its first image, at screen width, put into the
 * container. A tap goes to the ad's deep link or target; the present trackers fire once the banner
 * is handed to the callback. A missing or invalid campaign ends in onFailed.
 */
class ButterAgentFeedController(
    private val placementId: String,
    private val container: ViewGroup,
    private val callback: BannerCallback
) : DeepLinkHandler(), BannerAd {

    private val request: Disposable = CampaignService.INSTANCE.getCampaign(placementId)
        .subscribeOn(Schedulers.io())
        .doOnSuccess(LocalAlbumAd.ContentChecker)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ data -> render(data) }, { e ->
            CampaignEvent.INSTANCE.logFeedFailure(TYPE_BUTTER_AGENT, placementId, e.message)
            callback.onFailed()
        })

    override fun getContext(): Context? = container.context

    override fun getLandingUrl(): String = placementId

    private fun render(data: ButterAd) {
        adInfo = data
        val context = container.context
        val banner = ButterDraweeView(context).apply {
            aspectRatio = data.imageAspectRatios?.firstOrNull() ?: data.aspectRatio
            setImageUri(data.images!![0], false, false, context.resources.displayMetrics.widthPixels)
            setOnClickListener {
                CampaignEvent.INSTANCE.logFeedClicked(TYPE_BUTTER_AGENT, placementId, false)
                handleClick()
            }
        }
        container.removeAllViews()
        container.addView(banner)
        callback.onViewReady(banner)
        CampaignEvent.INSTANCE.logFeedPresent(TYPE_BUTTER_AGENT, placementId)
        TrackingSender.sendTrackers(data.presentTracker)
    }

    override fun show() {
    }

    override fun release() {
        request.dispose()
    }
}
