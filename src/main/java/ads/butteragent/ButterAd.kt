/*
 * Holds one ad campaign parsed by Gson under the serialized field names and exposes it through the
 * AppAdInfo accessors. Every payload field is nullable, so isValid decides whether the ad can be
 * shown.
 */
package ads.butteragent

import app.ad.info.AppAdInfo
import com.bybutter.camera.R
import com.google.gson.annotations.SerializedName

class ButterAd : AppAdInfo {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("title")
    @JvmField
    var title: String? = null

    @SerializedName("iconImage")
    var iconImage: String? = null

    @SerializedName("images")
    var images: List<String>? = null

    @SerializedName("imageAspectRatios")
    var imageAspectRatios: List<Float>? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("target")
    var target: String? = null

    @SerializedName("deepLink")
    var deepLink: String? = null

    @SerializedName("clickTracker")
    var clickTracker: List<String>? = null

    @SerializedName("deepLinkTracker")
    var deepLinkTracker: List<String>? = null

    @SerializedName("presentTracker")
    var presentTracker: List<String>? = null

    @SerializedName("vendor")
    var vendor: String? = null

    /**
     * Not read from the payload; it stays 0 unless set in code, and getIconRes returns it.
     */
    var layoutType: Int = 0

    override fun getIconRes(): Int = layoutType

    /**
     * Only "download" selects the download label; "promotion", any other type and a null type all
     * give learn more.
     */
    override fun getTitleRes(): Int {
        return when (type) {
            TYPE_PROMOTION -> {
                R.string.ad_learn_more
            }
            TYPE_DOWNLOAD -> {
                R.string.ad_download
            }
            else -> {
                R.string.ad_learn_more
            }
        }
    }

    override fun getRating(): Float = aspectRatio

    override fun getTitle(): String? = title

    override fun getDesc(): String? = text

    override fun getIconUrl(): String? = iconImage

    /**
     * Fixed at 1.0 and also what getRating returns.
     */
    val aspectRatio: Float = 1.0f

    /**
     * True only when id, images, type and target are all non-null and non-empty; elvis binds
     * tighter than &&, so each null counts as false on its own. deepLink and the trackers are not
     * required.
     */
    fun isValid(): Boolean {
        return id?.isNotEmpty() ?: false &&
            images?.isNotEmpty() ?: false &&
            type?.isNotEmpty() ?: false &&
            target?.isNotEmpty() ?: false
    }

    companion object {
        const val TYPE_DOWNLOAD = "download"
        const val TYPE_PROMOTION = "promotion"
    }
}
