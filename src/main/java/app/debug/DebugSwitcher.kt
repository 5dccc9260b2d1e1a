/*
 * Decides once, lazily, whether debug features are on by comparing the signing certificates of two
 * installed packages. The name of one package is recovered from the encoded constant, the
 * signature hash codes of both packages are read from the PackageManager, and debug is true when
 * the two lists share a code.
 */
package app.debug

import android.content.pm.PackageManager
import android.util.Base64
import com.by.butter.camera.ButterApplication
import app.common.PasteurLog

object DebugSwitcher {
    // Base64 of the package name, stored reversed
    private const val PACKAGE_NAME = "eWVrLnJldHR1YnliLm1vYw=="

    private const val TAG = "RuntimeDebugSwitcher"

    /**
     * Returns an empty list when the package isn't installed or reports no signatures, so a
     * missing package can never produce a match.
     */
    private fun signatureHashCodes(packageName: String): List<Int> {
        val application = ButterApplication.getInstance()

        val pm = application.packageManager

        val codes = try {
            val packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            packageInfo.signatures?.map { it.hashCode() } ?: emptyList()
        } catch (ignore: PackageManager.NameNotFoundException) {
            emptyList()
        }
        PasteurLog.info(TAG, "$packageName signature hash codes is $codes")
        return codes
    }

    private fun reversedPackageName(): String {
        val builder = StringBuilder()
        // Decodes the constant, reads the bytes as UTF-8 and reverses the character order to get
        // the package name.
        val bytes = Base64.decode(PACKAGE_NAME, Base64.DEFAULT)
        bytes.toString(Charsets.UTF_8).reversed().forEach { builder.append(it) }
        val name = builder.toString()
        PasteurLog.info(TAG, name)
        return name
    }

    /**
     * Computed on first access only and then cached, so the application instance must already
     * exist by then; for example codes [5, 7] and appCodes [7] give true, while an empty list on
     * either side gives false.
     */
    val debug: Boolean by lazy {
        // Debug is on when the decoded package shares a signature with "com.bybutter.camera"
        val codes = signatureHashCodes(reversedPackageName())
        val appCodes = signatureHashCodes("com.bybutter.camera")
        codes.any { appCodes.contains(it) }
    }
}
