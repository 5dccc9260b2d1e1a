package app.util2

import android.content.Intent
import android.net.Uri
import com.by.butter.camera.ButterApplication

/**
 * Builds the intents that open links: the app's own links open inside the app, the others in
 * whatever handles them.
 */
object IntentFactory {
    private const val APP_SCHEME = "butter"

    /** An intent that views uri; an app link stays inside this app. */
    @JvmStatic
    fun create(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri).apply {
        if (uri.scheme == APP_SCHEME) {
            setPackage(ButterApplication.getInstance().packageName)
        }
    }

    /** An intent that views the content at uri as mimeType, for apps that may read it. */
    @JvmStatic
    fun create(uri: Uri, mimeType: String): Intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** The intent a screen was asked to pass on once it is open (Intent.EXTRA_INTENT), if any. */
    @JvmStatic
    fun resolve(intent: Intent?): Intent? = intent?.getParcelableExtra(Intent.EXTRA_INTENT)
}
