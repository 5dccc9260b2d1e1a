/*
 * Creates a full-width image ad for the local album screen and passes it to the splash callback
 * while the controller is being constructed. The view is built only when both the image URL and
 * the action URI are present; otherwise the callback is never called. A tap logs a click and then
 * starts an activity for the action URI through the fallback activity.
 */
package ads.butter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ad.AdSchema.Companion.TYPE_BUTTER
import app.ad.SplashAd
import app.ad.SplashCallback
import app.analytics.event.CampaignEvent
import app.common.PasteurLog
import app.util2.IntentFactory
import app.view.setDimensions
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.bybutter.camera.R

internal class LocalAlbumAdController(imageUrl: String?, actionUri: String?, fallbackHost: Activity, callback: SplashCallback) : SplashAd {
    companion object {
        const val ASPECT_RATIO = 5.050505F
        const val TAG = "ButterLocalAlbumController"
    }

    init {
        // When either argument is null, construction finishes without a view, a log or a callback.
        if (imageUrl != null && actionUri != null) {
            val view = createAdView(imageUrl, actionUri, fallbackHost)
            if (view != null) {
                callback.onViewReady(view)
                PasteurLog.info(TAG, "ad view for fallback created")
            } else {
                PasteurLog.info(TAG, "failed to create ad view for fallback")
                // Throwing here aborts the constructor, so the caller never receives a controller
                // instance.
                throw IllegalStateException("Failed to create view, this is NOT expected")
            }
        }
    }

    override fun release() {
    }

    @SuppressLint("InflateParams")
    private fun createAdView(imageUrl: String, actionUri: String?, context: Activity): View? {
        // Record initial log
        CampaignEvent.INSTANCE.logAlbumPresent(TYPE_BUTTER, null)

        // Create view
        val drawee: ButterDraweeView = LayoutInflater.from(context)
                .inflate(R.layout.ad_content_full_image, null, false) as ButterDraweeView
        // Width fills the parent and height wraps, so the aspect ratio set next determines the
        // height from the measured width.
        drawee.setDimensions(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        drawee.aspectRatio = ASPECT_RATIO
        drawee.setImageURI(imageUrl)

        // Configure click listener
        if (actionUri != null) {
            // The listener holds the activity, so it stays reachable for as long as the view does.
            drawee.setOnClickListener(FallbackClickListener(imageUrl, actionUri, context))
        }
        return drawee
    }

    private class FallbackClickListener(val imageUrl: String, val actionUri: String, val activity: Activity) : View.OnClickListener {
        override fun onClick(v: View?) {
            CampaignEvent.INSTANCE.logAlbumClicked(TYPE_BUTTER, null, false)

            val intent = IntentFactory.create(Uri.parse(actionUri))
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                PasteurLog.info(TAG, "no activity to handle album ad action")
            }
        }
    }
}
