package app.ad.model

/**
 * The picture a splash ad shows: its address and its width-to-height ratio, when the ad gives one.
 */
interface SplashInfo {
    val imageUrl: String?
    val aspectRatio: Float?

    /** A splash can be shown only with a picture to show. */
    fun isValid(): Boolean = !imageUrl.isNullOrEmpty()
}
