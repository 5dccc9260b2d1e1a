/*
 * Runs the app's splash screen: it loads a channel logo in the background, then measures the main
 * logo after layout and fetches the campaign config from the Realm cache, waiting at most three
 * seconds. The config's schemas fill an AdRegistry, which shows a splash ad in the campaign
 * container and reports back through the RewardCallback methods. When no ad can be shown, an ad is
 * skipped, or the screen restarts after an ad has closed, finish() disposes both subscriptions and
 * hands over to the main or preview screen through SplashLauncher. finish() returns early once the
 * activity is finishing, so the next screen is launched at most once.
 */
package com.by.butter.camera.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import butterknife.BindInt
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.activity.MainActivity
import com.by.butter.camera.activity.NotificationActivity
import com.by.butter.camera.activity.PreviewActivity
import com.by.butter.camera.activity.TrimActivity
import com.by.butter.camera.entity.config.app.CampaignSchemasConfig
import com.by.butter.camera.gallery.GalleryActivity
import com.by.butter.camera.permission.Permissions
import com.by.butter.camera.widget.styled.ButterTextView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import app.base.activity.BaseActivity
import app.ad.AdRegistry
import app.ad.RewardCallback
import app.ad.RewardAd
import com.by.butter.camera.campaign.CampaignAd
import com.by.butter.camera.channel.ChannelConfig
import app.analytics.event.CampaignEvent
import app.storage.realm.RealmCache
import app.view.DimenUtils
import app.view.setDimensions
import app.common.PasteurLog
import app.base.common.core.util.typeface.TypefaceUtils
import app.model.AccountManager.CurrentRegion
import app.splash.SplashAdConfig
import app.splash.SplashLauncher
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField

@Permissions(requestOnNeeded = true, value = ["android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"])
@NBSInstrumented
class SplashScreenActivity : BaseActivity(), RewardCallback {
    /**
     * Makes the logo fade run at most once, however often onRewarded fires.
     */
    private var logoAnimated = false

    /**
     * Set by onLoaded and released in both onFailed and onDestroy.
     */
    private var adController: RewardAd? = null
    private val splashAds = AdRegistry()
    private var configDisposable: Disposable? = null
    /**
     * Assigned in onCreate; finish() disposes it without a check, so finish() depends on onCreate
     * having run.
     */
    private lateinit var logoDisposable: Disposable
    /**
     * Set only by onClosed; onStart reads it to leave the screen and onSkipped reads it to avoid a
     * second finish().
     */
    private var adFinished = false

    private var traceUnit: NBSTraceUnit? = null;

    @BindView(R.id.campaign_container)
    lateinit var container: ViewGroup

    @BindView(R.id.logo)
    lateinit var butterLogo: View

    @BindView(R.id.channel_logo)
    lateinit var channelLogo: ImageView

    @BindView(R.id.splash_title)
    lateinit var title: ButterTextView

    @BindInt(R.integer.default_anim_duration_slow)
    @JvmField var defaultDurationMillis: Int = 0

    private fun fetchCampaignConfig() {
        // On a timeout or any error the callback reads the cache synchronously instead; that read
        // may return null, and showCampaigns accepts null.
        configDisposable = RealmCache.queryLimited(CampaignSchemasConfig::class.java, 0)
                .timeout(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CampaignSchemasConfig> {
                    override fun accept(config: CampaignSchemasConfig) {
                        showCampaigns(config)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        showCampaigns(RealmCache.findFirstLimited(CampaignSchemasConfig::class.java, 0))
                    }
                })
    }

    private fun fadeInLogo() {
        if (!isAlive) return
        if (logoAnimated) return
        // A logo hidden in onCreate for being too tall stays hidden and is not animated.
        if (butterLogo.visibility == View.GONE) return
        butterLogo.animate()
                .alpha(1f)
                .setDuration(defaultDurationMillis.toLong())
                .start()
        logoAnimated = true
    }

    override fun onBackPressed() {
        // super is not called, so the back key only logs an event and the splash stays open.
        CampaignEvent.INSTANCE.logSplashBackPressed()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SplashScreenActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
        ButterKnife.bind(this)
        title.typeface = TypefaceUtils.titleTypeface
        // The bitmap's width and height are halved and then passed to DimenUtils.dpToPx as dp
        // values, so a 200×100 bitmap is sized as 100×50 dp.
        logoDisposable = ChannelConfig.loadLogo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableMaybeObserver<Bitmap>() {
                    override fun onSuccess(bitmap: Bitmap) {
                        // The load finishes asynchronously, so a result that arrives after the
                        // activity has died is dropped.
                        if (!isAlive) {
                            return
                        }
                        channelLogo.setImageBitmap(bitmap)
                        val width = DimenUtils.dpToPx(this@SplashScreenActivity, (bitmap.width / 2).toFloat())
                        val height = DimenUtils.dpToPx(this@SplashScreenActivity, (bitmap.height / 2).toFloat())
                        channelLogo.setDimensions(width, height)
                    }

                    // Errors and empty results are ignored, and channelLogo keeps its layout
                    // defaults.
                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        // post defers the work until the view has been measured, so height is real; campaigns load
        // only after the hide decision. On a 1920 px screen the limit is 1920 / 3.9 ≈ 492 px, so a
        // 500 px logo is hidden.
        butterLogo.post(object : Runnable {
            override fun run() {
                if (butterLogo.height > resources.displayMetrics.heightPixels / 3.9) {
                    // Hide the logo when it is taller than 1/3.9 of the screen height.
                    butterLogo.visibility = View.GONE
                }
                fetchCampaignConfig()
            }
        })
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        SplashAdConfig.setDefaultAdExpiration(5 * 60 * 1000)
        SplashAdConfig.setErrorAds(arrayOf(CampaignAd::class.java))
        SplashAdConfig.setWhitelist(SplashScreenActivity::class.java,
                GalleryActivity::class.java,
                TrimActivity::class.java,
                NotificationActivity::class.java)
        NBSTraceEngine.exitMethod()
    }

    override fun onDestroy() {
        // Frees the ad that onLoaded stored, if there is one.
        adController?.release()
        super.onDestroy()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                SplashScreenActivity::class.java.name)
        super.onStart()
        // Coming back to this screen after an ad has closed goes straight to the next screen.
        if (adFinished) {
            finish()
            return
        }
        val config = RealmCache.findFirstLimited(CampaignSchemasConfig::class.java, 0)
        // schemas is null when nothing is cached, and it is logged as null.
        val schemas = config?.schemas
        CampaignEvent.INSTANCE.logSplashStartShow(schemas)
    }

    override fun finish() {
        // finish() can be reached from onStart, onSkipped, onFailed and showCampaigns, and this
        // guard stops a second launch of the next screen.
        if (isFinishing) {
            return
        }
        logoDisposable.dispose()
        configDisposable?.dispose()
        // The main screen is chosen when CurrentRegion reports it available; otherwise the preview
        // screen is used.
        val nextIntent =
                if (CurrentRegion.isMainAvailable()) Intent(this, MainActivity::class.java)
                else Intent(this, PreviewActivity::class.java)
        SplashLauncher.INSTANCE.launchIfNotInterrupted(this, nextIntent)
        super.finish()
    }

    override fun onLoaded(controller: RewardAd) {
        adController = controller
        PasteurLog.info(TAG, "ad loaded, controller: " + (adController != null))
    }

    override fun onFailed() {
        // Releases the failed controller, then asks the registry to show another ad in the same
        // container with this activity as the callback; if that fails, it logs the cached schemas
        // and finishes.
        adController?.release()
        if (!isAlive) {
            return
        }
        if (!splashAds.showInActivityContainer(this, container, this)) {
            val config = RealmCache.findFirstLimited(CampaignSchemasConfig::class.java, 0)
            val schemas = config?.schemas
            CampaignEvent.INSTANCE.logSplashFailureAll(schemas)
            finish()
        }
    }

    /**
     * A null config adds nothing, but the registry is still asked to show; if it cannot, the
     * splash ends at once.
     */
    private fun showCampaigns(config: CampaignSchemasConfig?) {
        if (config != null) {
            splashAds.addAll(config.schemas)
        }
        if (!splashAds.showInActivityContainer(this, container, this)) {
            finish()
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.onPostCreateEvent(SplashScreenActivity::class.java.name)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(SplashScreenActivity::class.java.name)
        super.onPostResume()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SplashScreenActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SplashScreenActivity::class.java.name)
        super.onResume()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SplashScreenActivity::class.java.name)
        super.onStop()
    }

    /**
     * A reward is the only thing that fades in the main logo.
     */
    override fun onRewarded() {
        fadeInLogo()
    }

    override fun onSkipped() {
        // If onClosed has already set adFinished, the finish is left to the next onStart.
        if (!adFinished) {
            finish()
        }
    }

    override fun onClosed() {
        // This only records the close; the splash is finished by onStart when the activity becomes
        // visible again.
        adFinished = true
    }

    companion object {
        const val TAG = "SplashScreenActivity"
    }
}
