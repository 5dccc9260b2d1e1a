/*
 * Gson-mapped description of one ad: vendor key, placement, image, action link and image size, all
 * readable but not settable from outside.
 */
package app.ad

import com.google.gson.annotations.SerializedName

open class AdSchema {
    companion object {
        const val TYPE_BUTTER = "butter"
        const val TYPE_BUTTER_AGENT = "butterAgent"
        const val TYPE_GDT = "gdt"

        @JvmStatic
        fun touch() {

        }
    }

    @SerializedName("vendor")
    var vendor: String? = null
        private set
    @SerializedName("placementId")
    var placementId: String? = null
        private set
    @SerializedName("imageUrl")
    var imageUrl: String? = null
        private set
    @SerializedName("actionUri")
    var actionUri: String? = null
        private set

    @SerializedName("imageWidth")
    val imageWidth = 1
    @SerializedName("imageHeight")
    val imageHeight = 1
    val aspectRatio: Float
        get() = 1F * (if (imageWidth <= 0) 1 else imageWidth) / if (imageHeight <= 0) 1 else imageHeight
}
