/*
 * Describes a notification read from a URL-safe Base64 string of JSON: its size, background,
 * tappable areas, close button, event and deadline. Callers write Notification(content) to decode,
 * parse and validate in one step, and they get null on any failure. Only instances with a
 * background and a nonzero width and height are returned.
 */
package com.by.butter.camera.entity.notification

import android.util.Base64
import app.common.PasteurLog
import app.config.ApiConfig
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class Notification {

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("width")
    var width: Int = 0
        private set

    @SerializedName("height")
    var height: Int = 0
        private set

    @SerializedName("background")
    var background: String? = null
        private set

    @SerializedName("areas")
    var areas: List<Area>? = null
        private set

    @SerializedName("event")
    var event: Event? = null
        private set

    @SerializedName("close")
    var close: Clickable? = null
        private set

    @SerializedName("deadLine")
    var deadLine: Long = 0
        private set

    /**
     * Used by invoke to reject parses that lack a background or have a zero dimension.
     */
    private val available: Boolean
        get() = background != null && width != 0 && height != 0

    companion object {

        const val TAG = "Notification"

        // Decodes URL-safe Base64 JSON; returns null unless the result is displayable
        operator fun invoke(content: String?): Notification? {
            if (content != null) {
                val string = try {
                    // A decode failure is logged with its trace and returns null. The bytes become
                    // text in the platform default charset.
                    String(Base64.decode(content, Base64.URL_SAFE))
                } catch (e: Exception) {
                    PasteurLog.errorWithTrace(TAG, e)
                    return null
                }
                val gson = ApiConfig.GsonHolder.gson
                // JSON syntax or parse errors are printed and yield null, which then fails the
                // availability check below.
                val selected = try {
                    val type = object : TypeToken<Notification>() {}.type
                    gson.fromJson<Notification>(string, type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    null
                }
                // This also rejects the null that Gson returns for empty input.
                if (selected?.available == true) {
                    return selected
                }
            }
            return null
        }
    }
}
