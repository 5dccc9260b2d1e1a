package app.util2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config.ApiConfig
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.activity.ProductDownloadActivity
import com.by.butter.camera.entity.ProductItemSchema
import com.by.butter.camera.activity.ErrorActivity
import com.by.butter.camera.entity.ServiceError
import com.by.butter.camera.entity.edit.Template
import com.by.butter.camera.gallery.GalleryActivity
import app.feed.request.IntentExtrasKt

/**
 * Builds the intents that open links: the app's own links open inside the app, the others in
 * whatever handles them.
 */
object IntentFactory {
    private const val APP_SCHEME = "butter"

    private const val WEB_HOST = "web"

    /**
     * An intent that views uri; an app link stays inside this app, and an http(s) link opens in
     * the app's web page (butter://web?url=...).
     */
    @JvmStatic
    fun create(uri: Uri): Intent {
        if (LinkUriKt.isHttpOrHttpsUri(uri)) {
            return create(Uri.Builder().scheme(APP_SCHEME).authority(WEB_HOST)
                    .appendQueryParameter("url", uri.toString()).build())
        }
        return Intent(Intent.ACTION_VIEW, uri).apply {
            if (uri.scheme == APP_SCHEME) {
                setPackage(ButterApplication.getInstance().packageName)
            }
        }
    }

    /** The screen that lists the fonts to get (butter://font_manager). */
    @JvmStatic
    fun fontStoreIntent(): Intent = fromName("font_manager")

    /** The screen that manages the downloaded shapes (butter://shape_manager). */
    @JvmStatic
    fun shapeManagementIntent(): Intent = fromName("shape_manager")

    /** The shop: the home screen's store tab (butter://main?index=store). */
    @JvmStatic
    fun createShopIntent(): Intent = create(Uri.Builder().scheme(APP_SCHEME).authority("main")
            .appendQueryParameter("index", "store").build())

    /** The screen that downloads the products (butter://product_download?privileges=<json>). */
    @JvmStatic
    fun createProductIntent(products: List<ProductItemSchema>): Intent = create(Uri.Builder().scheme(APP_SCHEME)
            .authority("product_download")
            .appendQueryParameter(ProductDownloadActivity.PRIVILEGES_KEY, ApiConfig.GsonHolder.gson.toJson(products))
            .build())

    /** The intent a configured link opens, or null when none is configured. */
    @JvmStatic
    fun filterCustomDeeplink(uri: String?): Intent? = uri?.takeIf { it.isNotEmpty() }?.let { create(Uri.parse(it)) }
    /**
     * The intent that opens url: an http(s) page in the app's web page, with the account's
     * parameters appended when appendUserInfo and full screen when fullscreen; another link as
     * create opens it.
     */
    @JvmStatic
    fun fromUrl(url: String?, appendUserInfo: Boolean, fullscreen: Boolean): Intent {
        val uri = Uri.parse(url ?: "")
        if (!LinkUriKt.isHttpOrHttpsUri(uri)) {
            return create(uri)
        }
        return create(Uri.Builder().scheme(APP_SCHEME).authority(WEB_HOST)
                .appendQueryParameter("url", uri.toString())
                .appendQueryParameter("append_user_info", appendUserInfo.toString())
                .appendQueryParameter("fullscreen", fullscreen.toString())
                .build())
    }

    /** The intent of the app's screen that the link host name names (butter://<name>). */
    @JvmStatic
    fun fromName(name: String): Intent = create(Uri.Builder().scheme(APP_SCHEME).authority(name).build())

    /** The profile page of the user uid. */
    @JvmStatic
    fun createProfileIntent(uid: String?): Intent = create(Uri.Builder().scheme(APP_SCHEME).authority("user")
            .appendQueryParameter("id", uid).build())

    /** The intent of a link given as text; null for none. */
    @JvmStatic
    fun createUriIntent(uri: String?): Intent? = if (uri.isNullOrEmpty()) null else create(Uri.parse(uri))

    /** The sign-up page. */
    @JvmStatic
    fun createRegisterIntent(context: Context): Intent = fromName("email_register")

    /**
     * The app's web page showing url; showTitle and showShare are the page's title bar and share
     * button, passed as its link's parameters.
     */
    @JvmStatic
    fun createWebIntent(url: String, showTitle: Boolean, showShare: Boolean): Intent =
            create(Uri.Builder().scheme(APP_SCHEME).authority(WEB_HOST).appendQueryParameter("url", url)
                    .appendQueryParameter("show_title", showTitle.toString())
                    .appendQueryParameter("show_share", showShare.toString()).build())

    /** The screen that tells the user of a service error. */
    @JvmStatic
    fun createErrorIntent(context: Context, error: ServiceError?): Intent =
            Intent(context, ErrorActivity::class.java).putExtra(ErrorActivity.EXTRA_SERVICE_ERROR, error)

    /** An intent that picks images and/or videos from the device, one or several. */
    @JvmStatic
    fun getMediaPickerIntent(context: Context, multiSelection: Boolean, allowImage: Boolean, allowVideo: Boolean): Intent {
        val types = listOfNotNull(if (allowImage) "image/*" else null, if (allowVideo) "video/*" else null)
        return Intent(Intent.ACTION_GET_CONTENT)
                .setType(if (types.size == 1) types[0] else "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelection)
                .addCategory(Intent.CATEGORY_OPENABLE)
    }

    /** An intent that views the content at uri as mimeType, for apps that may read it. */
    @JvmStatic
    fun create(uri: Uri, mimeType: String): Intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** The editor's action: it edits the picture or video of Intent.EXTRA_STREAM. */
    const val ACTION_EDIT = "com.by.butter.camera.action.EDIT"

    /** The editor with the picture or video at uri. */
    @JvmStatic
    fun createEditIntent(context: Context, uri: Uri): Intent = Intent(ACTION_EDIT)
            .setPackage(context.packageName)
            .putExtra(Intent.EXTRA_STREAM, uri)

    /**
     * The gallery opened on its camera page when openCamera, else on its album; with template, the
     * camera takes its picture for it, and in pickMode a picked item goes back to the caller. It
     * names the screen rather than linking to it: the gallery reads a link as picking, and these
     * extras only when there is no link.
     */
    @JvmStatic
    fun createCameraIntent(context: Context, template: Template?, pickMode: Boolean, openCamera: Boolean): Intent =
            Intent(context, GalleryActivity::class.java).apply {
                IntentExtrasKt.addTemplateExtra(this, "originp", template)
                putExtra("pick_mode", pickMode)
                putExtra("initial_gallery_index", if (openCamera) 1 else 0)
            }

    /** The screen that signs the account out and goes back to the preview (butter://logout). */
    @JvmStatic
    fun logoutIntent(): Intent = fromName("logout")

    /** The intent a screen was asked to pass on once it is open (Intent.EXTRA_INTENT), if any. */
    @JvmStatic
    fun resolve(intent: Intent?): Intent? = intent?.getParcelableExtra(Intent.EXTRA_INTENT)
}
