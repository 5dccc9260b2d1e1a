package app.common

import java.security.MessageDigest

/**
 * The encoding a password gets before it is sent: the MD5 digest of its UTF-8 bytes as 32
 * lower-case hex digits.
 */
object ByteEncoder {

    fun encode(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
                    .joinToString("") { String.format("%02x", it.toInt() and 0xff) }

    /** Digests of files, in the same lower-case hex. */
    object hasher {
        /** The MD5 digest of the file at path. */
        @JvmStatic
        fun md5(path: String): String {
            val digest = MessageDigest.getInstance("MD5")
            java.io.File(path).forEachBlock { buffer, read -> digest.update(buffer, 0, read) }
            return digest.digest().joinToString("") { String.format("%02x", it.toInt() and 0xff) }
        }
    }
}
