package app.view

import android.net.Uri

/**
 * Query reading that tolerates URIs whose query can't be read (opaque ones, say).
 */
object UriQueryReader {

    /** The first value of name, or null. */
    @JvmStatic
    fun getQueryParam(uri: Uri, name: String): String? = try {
        uri.getQueryParameter(name)
    } catch (e: UnsupportedOperationException) {
        null
    }

    /** Every value of name, or null. */
    @JvmStatic
    fun getQueryValues(uri: Uri, name: String): List<String>? = try {
        uri.getQueryParameters(name)
    } catch (e: UnsupportedOperationException) {
        null
    }
}
