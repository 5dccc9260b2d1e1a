package app.util.crypto

import java.security.MessageDigest

object HashUtils {

    /** The SHA-256 digest of the text's UTF-8 bytes: 32 bytes, an AES-256 key. */
    fun hash(text: String): ByteArray =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
}
