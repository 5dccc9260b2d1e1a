/*
 * Forwards page-finished events, load errors and URL-override decisions to ClientCallback, and
 * lets SslSettings decide how SSL errors are handled. It also serves local files to pages. A
 * request URL with a local_file_path query parameter that resolves under external storage is
 * answered from disk, with images downscaled when a positive size parameter is given. Every other
 * request falls through to the base client. Both shouldInterceptRequest overloads share
 * buildLocalFileResponse.
 */
package app.web.bridge

import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi
import app.common.PasteurLog
import app.settings.SslSettings
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URLConnection
import java.util.Collections

@NBSInstrumented
class ButterWebViewClient(private val callback: ClientCallback) : NBSWebViewClient() {

  override fun onPageFinished(view: WebView?, url: String?) {
    callback.onPageFinished(url)
    super.onPageFinished(view, url)
  }

  @Suppress("OverridingDeprecatedMember")
  override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    callback.onReceivedError(errorCode, description, failingUrl)
  }

  override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
    // When the setting returns true, the load continues despite the certificate error; otherwise
    // the base client's handling applies.
    if (SslSettings.shouldIgnoreSslError()) {
      handler.proceed()  // ignore SSL certificate verification
    } else {
      super.onReceivedSslError(view, handler, error)
    }
  }

  override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    // Returning true stops the WebView from loading the URL itself.
    return callback.shouldOverrideUrl(url)
  }

  override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
    return buildLocalFileResponse(Uri.parse(url)) ?: super.shouldInterceptRequest(view, url)
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
    return buildLocalFileResponse(request.url) ?: super.shouldInterceptRequest(view, request)
  }

  private fun buildLocalFileResponse(uri: Uri?): WebResourceResponse? {
    // Opaque URIs such as "mailto:x" have no query part, and android.net.Uri throws when asked for
    // a query parameter on them, so they are skipped.
    if (uri != null && !uri.isOpaque) {
      val path: String? = uri.getQueryParameter("local_file_path")
      // Only files in the shared storage, where the picked media are, are handed to a page.
      if (path != null && File(path).canonicalPath.startsWith(Environment.getExternalStorageDirectory().canonicalPath + File.separator)) {
        // A missing or non-numeric size, such as "size=abc", becomes 0, and the file is then
        // served unscaled.
        val size = uri.getQueryParameter("size")?.toIntOrNull() ?: 0
        // The type is guessed from the file name's extension alone; for an unknown extension it is
        // null, and the response carries a null type.
        val mimeType = URLConnection.guessContentTypeFromName(path)
        // Check thumbnail param
        if (mimeType?.startsWith("image/") == true && size > 0) {
          // The one-element array lets scaleImage replace the MIME type, which is read back when
          // the scaled stream is served.
          val mimeTypeRef = arrayOf(mimeType)
          val inputStream = BitmapUtils.scaleImage(mimeTypeRef, path, size)
          // If scaling produces no stream, the original file is served instead.
          if (inputStream == null) {
            return buildResponse(mimeType, openFileStream(path))
          } else {
            return buildResponse(mimeTypeRef[0], inputStream)
          }
        }
        return buildResponse(mimeType, openFileStream(path))
      }
    }

    return null
  }

  /**
   * Returns null after logging when the file cannot be opened. buildResponse then returns null,
   * and the request falls through to the base client.
   */
  private fun openFileStream(path: String?): InputStream? {
    var imageStream: FileInputStream? = null
    try {
      imageStream = FileInputStream(path)
    } catch (e: FileNotFoundException) {
      PasteurLog.errorWithTrace(TAG, e)
    }

    return imageStream
  }

  private fun buildResponse(mimeType: String?, stream: InputStream?): WebResourceResponse? {
    if (stream != null) {
      // Response should contain the response data and the mime type
      val response = WebResourceResponse(mimeType, "ISO-8859-1", stream)

      // Add response header to solve cross domain access issue
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // With this header, pages from any origin can read the file. The header is set only on API
        // 21 and above.
        response.responseHeaders = Collections.singletonMap("Access-Control-Allow-Origin", "*")
      }

      return response
    }
    return null
  }

  interface ClientCallback {
    fun shouldOverrideUrl(url: String?): Boolean
    fun onPageFinished(url: String?)
    fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?)
  }

  companion object {
    const val TAG = "ButterWebViewClient"
  }
}
