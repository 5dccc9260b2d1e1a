package app.util.crypto

import android.util.Base64
import app.common.PasteurLog
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CipherUtils {
    private const val TAG = "CipherUtils"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    /**
     * AES-CBC encryption of the text's UTF-8 bytes with the key: a random IV, then the cipher
     * text, as one Base64 string. Null when the key can't be used.
     */
    fun encrypt(text: String, key: ByteArray): String? {
        return try {
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            Base64.encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: GeneralSecurityException) {
            PasteurLog.errorWithTrace(TAG, e)
            null
        }
    }
}
