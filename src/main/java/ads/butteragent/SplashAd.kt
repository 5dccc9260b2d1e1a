/*
 * Loads a campaign for a placement and shows it full screen in the given container with a
 * five-second skip countdown, reporting through a RewardCallback. The constructor starts the
 * request; SplashContentChecker turns invalid content into an error, and showSplash runs on the
 * main thread. The countdown Disposable is the shared state: the timer finishing, a skip tap, an
 * image tap and release all end it, and its doFinally sends each of those through cancelCountdown.
 */
package ads.butteragent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.ad.RewardAd
import app.ad.RewardCallback
import app.ad.model.SplashInfo
import app.analytics.event.CampaignEvent
import app.net.callback.ResultObserver
import com.bybutter.camera.R
import com.by.butter.camera.widget.styled.ButterDraweeView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashAd(
    private val placementId: String,
    private val activity: Activity,
    private val container: ViewGroup,
    private val callback: RewardCallback
) : DeepLinkHandler(), RewardAd {

    /**
     * Non-null only while a countdown is running; cancelCountdown clears it.
     */
    private var countdown: Disposable? = null

    init {
        CampaignService.INSTANCE.getCampaign(placementId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess(SplashContentChecker)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<ButterAd>() {
                override fun onSuccess(data: ButterAd) {
                    adInfo = data
                    showSplash()
                }

                @SuppressLint("MissingSuperCall")
                override fun onError(e: Throwable) {
                    adInfo = null
                    CampaignEvent.INSTANCE.logSplashFailure("butterAgent", landingUrl, e.message)
                    callback.onFailed()
                }
            })
    }

    override fun getContext(): Context? = activity

    override fun getLandingUrl(): String = placementId

    /**
     * Disposing also runs doFinally, so releasing during a running countdown reports onSkipped.
     */
    override fun release() {
        countdown?.dispose()
    }

    private fun showSplash() {
        val splash = object : SplashInfo {
            // images is non-empty after the content check, so get(0) has an element; a null ratio
            // list leaves aspectRatio null.
            override val imageUrl: String? = adInfo?.images?.get(0)
            override val aspectRatio: Float? = adInfo?.imageAspectRatios?.get(0)
        }

        // Fails before the container is cleared, so the existing views stay in place.
        if (!splash.isValid()) {
            callback.onFailed()
            return
        }

        container.removeAllViews()
        val splashView = LayoutInflater.from(activity).inflate(R.layout.ad_splash_butter_agent, container, true) as RelativeLayout
        val splashImage = splashView.findViewById<ButterDraweeView>(R.id.img_ad_splash_butter_agent)
        val skipText = splashView.findViewById<TextView>(R.id.skip_ad_splash_butter_agent)
        val format = activity.getString(R.string.splash_skip)

        // A missing ratio falls back to square.
        splashImage.setAspectRatio(splash.aspectRatio ?: 1.0f)
        splashImage.setImageUri(splash.imageUrl, false, false)

        // Ticks once per second, updating the skip label with the seconds left
        countdown = Flowable.intervalRange(0L, countdownSeconds, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(CountdownListener(skipText, format))
            .doFinally { cancelCountdown() }
            .subscribe()

        // Disposing here also fires doFinally, so cancelCountdown runs and onSkipped is reported
        // after onClosed.
        splashImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                countdown?.dispose()
                callback.onClosed()

                CampaignEvent.INSTANCE.logSplashClicked("butterAgent", landingUrl)
                handleClick()
            }
        })

        skipText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cancelCountdown()
            }
        })

        // Called once the view, countdown and listeners are set up, before logging and present
        // trackers.
        callback.onRewarded()
        CampaignEvent.INSTANCE.logSplashPresent("butterAgent", landingUrl)
        TrackingSender.sendTrackers(adInfo?.presentTracker)
    }

    /**
     * Clearing the field before dispose makes the re-entry from doFinally find null and return, so
     * onSkipped is reported once per countdown.
     */
    private fun cancelCountdown() {
        val current = countdown ?: return
        countdown = null
        current.dispose()
        callback.onSkipped()
    }

    /**
     * intervalRange emits 0 to 4, so with 5 seconds the label shows 5, 4, 3, 2, 1 in the
     * splash_skip format.
     */
    class CountdownListener(private val skipView: TextView, private val format: String) : Consumer<Long> {
        override fun accept(t: Long) {
            skipView.text = String.format(format, countdownSeconds - t)
        }
    }

    /**
     * Same check as the album ad: throwing inside doOnSuccess routes invalid content to onError
     * and callback.onFailed.
     */
    object SplashContentChecker : Consumer<ButterAd> {
        override fun accept(data: ButterAd) {
            if (!data.isValid()) throw IllegalStateException("content is not valid")
        }
    }

    companion object {
        /**
         * Sets both the number of ticks and the first value shown on the skip label.
         */
        private const val countdownSeconds = 5L
    }
}
