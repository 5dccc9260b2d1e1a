/*
 * Builds a banner ad from one AdSchema as soon as it is constructed. The image view is
 * fit-centered and sized by the schema's aspect ratio, and it replaces whatever the container
 * held. A tap opens the schema's action URI. The present event is logged when the view is placed.
 */
package ads.butter

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import app.ad.AdSchema
import app.ad.BannerAd
import app.ad.BannerCallback
import app.analytics.event.CampaignEvent
import app.util2.IntentFactory
import app.view.IntentLauncher
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.facebook.drawee.drawable.ScalingUtils

internal class ButterImageAdView(private val schema: AdSchema, container: ViewGroup, callback: BannerCallback) : BannerAd {
    init {
        // Falls back to the application instance as context, which is why openUri checks for an
        // Application context before launching.
        val context = container.context ?: ButterApplication.getInstance()
        val imageView = ButterDraweeView(context).apply {
            setImageUri(schema.imageUrl, false, false, context.resources.displayMetrics.widthPixels)
            hierarchy?.apply {
                actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            }
            aspectRatio = schema.aspectRatio
            setOnClickListener {
                openUri(context, schema.actionUri)
            }
        }
        container.run {
            removeAllViews()
            addView(imageView)
        }

        CampaignEvent.INSTANCE.logFeedPresent(schema.vendor, schema.placementId)
    }

    private fun openUri(context: Context, uri: String?) {
        // A null URI does nothing, and any exception from parsing or launching is swallowed, so a
        // bad link cannot crash the tap.
        try {
            uri?.let {
                val intent = IntentFactory.create(Uri.parse(uri))
                // Starting an activity from an Application context requires
                // FLAG_ACTIVITY_NEW_TASK; an activity context launches without it.
                if (context is Application && intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                IntentLauncher.launch(context, intent)
            }
        } catch (ignore: Exception) {
        }
    }

    override fun show() {

    }

    override fun release() {

    }
}
