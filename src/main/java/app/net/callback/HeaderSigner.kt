package app.net.callback

import android.content.Context
import com.by.butter.camera.ButterApplication
import okhttp3.Headers
import java.security.MessageDigest
import java.util.UUID

/**
 * Signs the headers of each call to the backend: they carry this installation's id, the time and
 * a signature over both, which the backend checks against replays.
 */
object HeaderSigner {
    private const val PREFERENCES = "header_signer"
    private const val KEY_DEVICE_ID = "device_id"

    const val HEADER_DEVICE_ID = "X-Butter-Device-ID"
    const val HEADER_TIMESTAMP = "X-Butter-Timestamp"
    const val HEADER_SIGNATURE = "X-Butter-Signature"

    /** A random id made on first use and kept for the life of the installation. */
    val deviceId: String by lazy {
        val preferences = ButterApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        preferences.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }

    @JvmStatic
    fun sign(headers: Headers): Headers {
        // A request that carries its own timestamp (EventService keys its body to it) keeps it.
        val timestamp = headers[HEADER_TIMESTAMP] ?: System.currentTimeMillis().toString()
        val digest = MessageDigest.getInstance("SHA-256").digest("$deviceId:$timestamp".toByteArray())
        return headers.newBuilder()
                .set(HEADER_DEVICE_ID, deviceId)
                .set(HEADER_TIMESTAMP, timestamp)
                .set(HEADER_SIGNATURE, digest.joinToString("") { "%02x".format(it) })
                .build()
    }
}
