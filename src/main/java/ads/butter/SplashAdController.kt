/*
 * Runs a full-screen splash ad whose lifetime is driven by one runnable posted on a Handler.
 * Construction posts it with the loading timeout, and a successful load reposts it with the
 * display timeout; when it fires, the ad counts as skipped. The view starts invisible and
 * unclickable, fades in once loaded, and accepts clicks only after the fade ends. A click closes
 * the ad and cancels the pending skip, while a load error reports the skip immediately.
 */
package ads.butter

import android.animation.Animator
import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import app.ad.AdSchema.Companion.TYPE_BUTTER
import app.ad.RewardAd
import app.ad.RewardCallback
import app.analytics.event.CampaignEvent
import app.common.PasteurLog
import app.lottie.AnimationUtils
import app.storage.realm.RealmCache
import app.view.setDimensions
import app.widget.AdImageView
import app.web.bridge.WebViewIntentLauncher
import com.by.butter.camera.entity.config.app.ClientConfig
import com.bybutter.camera.R

internal class SplashAdController(private val placement: String, private val activity: Activity, container: ViewGroup, val callback: RewardCallback) : RewardAd {
    companion object {
        const val TAG = "ButterSplashController"
        const val DEFAULT_LOADING_TIMEOUT = 3000L
        const val MAX_LOADING_TIMEOUT = 5000L
        const val DEFAULT_DISPLAY_TIMEOUT = 2000L
    }

    /**
     * Handler() binds to the looper of the constructing thread, so the timeouts and the skip
     * runnable run on that thread.
     */
    private val handler = Handler()
    private val adView = AdImageView(activity)
    /**
     * Shared by both timeouts; each reschedule removes it first, so only one copy is ever pending.
     */
    private val hideRunnable = Runnable {
        CampaignEvent.INSTANCE.logSplashSkipped(TYPE_BUTTER, placement)
        callback.onSkipped()
    }
    /**
     * Guards startShowing so the reward, the present log and the fade happen once; onError sets it
     * so that a later load cannot show the ad.
     */
    private var shown = false
    private var loadingTimeout = 0L
    private var displayTimeout = 0L

    init {
        CampaignEvent.INSTANCE.logSplashRequested(TYPE_BUTTER, placement)
        // Must run before the postDelayed at the end of init, which reads loadingTimeout.
        loadConfig()
        adView.load(placement, object : WebViewIntentLauncher(activity) {
            override fun onClick(uri: Uri) {
                callback.onClosed()
                handler.removeCallbacks(hideRunnable)
                CampaignEvent.INSTANCE.logSplashClicked(TYPE_BUTTER, placement)
            }

            // Cancels the pending timeout and reports the skip right away, then marks the ad as
            // shown so that startShowing returns without rewarding.
            override fun onError() {
                handler.removeCallbacks(hideRunnable)
                hideRunnable.run()
                shown = true
                startShowing()
            }

            override fun onLoaded() {
                startShowing()
            }
        })

        adView.setDimensions(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.removeAllViews()
        container.addView(adView)

        // Hide logo if our ad is activated
        activity.findViewById<View>(R.id.logo)?.visibility = View.GONE

        // Disable click event
        adView.isClickable = false
        adView.alpha = 0F

        // Register timeout handler
        handler.postDelayed(hideRunnable, loadingTimeout)
    }

    private fun loadConfig() {
        val config = RealmCache.findFirst(ClientConfig::class.java)
        if (config == null) {
            loadingTimeout = DEFAULT_LOADING_TIMEOUT
            displayTimeout = DEFAULT_DISPLAY_TIMEOUT

            PasteurLog.info(TAG, "App config is null and using default values")
        } else {
            loadingTimeout = config.splashLoadingTimeout
            displayTimeout = config.splashDisplayTimeout

            PasteurLog.info(TAG, "Raw data: loading = $loadingTimeout and showing = $displayTimeout")

            // Clamping example: a config of loading 8000 and display 1000 ends as 5000 and 2000,
            // and a loading value of zero or less becomes 3000. The display time has a floor but
            // no ceiling.
            if (loadingTimeout <= 0) loadingTimeout = DEFAULT_LOADING_TIMEOUT
            else if (loadingTimeout > MAX_LOADING_TIMEOUT) loadingTimeout = MAX_LOADING_TIMEOUT

            if (displayTimeout < DEFAULT_DISPLAY_TIMEOUT) {
                displayTimeout = DEFAULT_DISPLAY_TIMEOUT
            }
            PasteurLog.info(TAG, "Final result: loading = $loadingTimeout and showing = $displayTimeout")
        }
    }

    private fun startShowing() {
        if (!shown) {
            // Rewarded fires when the ad loads, before the display period; the skip then follows
            // after displayTimeout unless a click cancels it.
            callback.onRewarded()
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, displayTimeout)
            CampaignEvent.INSTANCE.logSplashPresent(TYPE_BUTTER, placement)

            val animationDuration = activity.resources.getInteger(R.integer.default_anim_duration_slow).toLong()
            adView.animate()
                    .alpha(1F)
                    .setListener(object : AnimationUtils.AnimationEndListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            adView.isClickable = true
                            // Clears the listener so later animations on this view do not run it
                            // again.
                            adView.animate().setListener(null)
                        }
                    })
                    .setDuration(animationDuration)
                    .start()

            shown = true
        }
    }

    override fun release() {
        // A null token removes every pending callback and message, including the skip runnable, so
        // no timeout fires after release.
        handler.removeCallbacksAndMessages(null)
        adView.release()
    }
}
