/*
 * Loads a campaign for a placement and turns it into an inline album ad view handed to a
 * SplashCallback. The request starts in the constructor on the io scheduler, where ContentChecker
 * turns invalid content into an error, and results come back on the main thread. Success leads to
 * renderAd, which builds the view, logs presentation and fires the present trackers; errors end in
 * callback.onFailed.
 */
package ads.butteragent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.ad.SplashAd
import app.ad.SplashCallback
import app.analytics.event.CampaignEvent
import app.net.callback.ResultObserver
import com.bybutter.camera.R
import com.by.butter.camera.campaign.widget.LocalAlbumAdView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LocalAlbumAd(
    private val placementId: String,
    private val activity: Activity,
    private val callback: SplashCallback
) : DeepLinkHandler(), SplashAd {

    init {
        CampaignService.INSTANCE.getCampaign(placementId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess(ContentChecker)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<ButterAd>() {
                override fun onSuccess(data: ButterAd) {
                    adInfo = data
                    if (adInfo == null) {
                        callback.onFailed()
                        return
                    }
                    renderAd()
                }

                @SuppressLint("MissingSuperCall")
                override fun onError(e: Throwable) {
                    adInfo = null
                    // landingUrl resolves to getLandingUrl, so the failure is logged under the
                    // placement id.
                    CampaignEvent.INSTANCE.logAlbumFailure("butterAgent", landingUrl, e.message)
                    callback.onFailed()
                }
            })
    }

    override fun getContext(): Context? = activity

    /**
     * Returns the placement id, so every event log names the ad by its placement.
     */
    override fun getLandingUrl(): String = placementId

    private fun renderAd() {
        if (adInfo != null) {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_local_album_ad, null, false) as LocalAlbumAdView
            view.bindAd(adInfo!!)
            CampaignEvent.INSTANCE.logAlbumPresent("butterAgent", landingUrl)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    CampaignEvent.INSTANCE.logAlbumClicked("butterAgent", landingUrl, false)
                    handleClick()
                }
            })
            // Present trackers are sent only after the view has been handed to the callback.
            callback.onViewReady(view)
            TrackingSender.sendTrackers(adInfo!!.presentTracker)
            return
        }

        // Reached only when adInfo is null; the failure is logged without a message.
        CampaignEvent.INSTANCE.logAlbumFailure("butterAgent", landingUrl, null)
        callback.onFailed()
    }

    /**
     * Nothing is held that needs disposing; the campaign subscription is not kept.
     */
    override fun release() { }

    /**
     * Runs on the io thread inside doOnSuccess; throwing here sends an invalid ad to onError, so
     * onSuccess only sees content that passed isValid.
     */
    object ContentChecker : Consumer<ButterAd> {
        override fun accept(data: ButterAd) {
            if (!data.isValid()) throw IllegalStateException("content is not valid")
        }
    }
}
