/*
 * Connects WebView chrome events to a host through ChromeCallback. Progress goes both to the host
 * and to WebProgressHelper. Full-screen custom views are shown and hidden by the host. File-upload
 * requests become picker intents launched with FILE_CHOOSER_REQUEST_CODE. At most one upload
 * callback is pending at a time, either the single-Uri form or the array form, and storing one
 * clears the other. The host must pass its activity results to handleActivityResult, which
 * delivers the pick and clears both pending callbacks.
 */
package app.web.bridge

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.util2.IntentFactory
import app.progress.WebProgressHelper

class ButterWebChromeClient(
        private val context: Context,
        private val callback: ChromeCallback
) : WebChromeClient() {

  /**
   * Holds the WebView's callback while a custom view is showing, so that onHideCustomView can tell
   * the WebView the view is gone.
   */
  private var customViewCallback: CustomViewCallback? = null
  /**
   * Pending upload callbacks: each chooser request sets one of these two and nulls the other, and
   * handleActivityResult answers whichever is set.
   */
  private var uploadMessage: ValueCallback<Uri>? = null
  private var uploadMessageArray: ValueCallback<Array<Uri>>? = null

  override fun onProgressChanged(view: WebView, newProgress: Int) {
    callback.setProgress(newProgress)
    WebProgressHelper.updateProgress(view, newProgress)
  }

  override fun onShowCustomView(view: View, callback: CustomViewCallback) {
    customViewCallback = callback
    this.callback.showCustomView(view)
  }

  override fun onHideCustomView() {
    callback.hideCustomView()
    // The host removes the view first, then the WebView is told. The null-safe call and reset make
    // a repeated hide do nothing more.
    customViewCallback?.onCustomViewHidden()
    customViewCallback = null
  }

  override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
    // The requested orientation is dropped; the view is handled the same way as by the
    // two-argument overload.
    onShowCustomView(view, callback)
  }

  @Suppress("UNUSED_PARAMETER")
  override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String) {
    // Only a missing accept type or one starting with "video" or "image" opens the picker; for any
    // other type no intent is started.
    if (acceptType == null || acceptType.startsWith("video") || acceptType.startsWith("image")) {
      uploadMessage = uploadMsg
      uploadMessageArray = null
      val intent = IntentFactory.getMediaPickerIntent(
              context,
              false,
              acceptType?.startsWith("video") != true,
              acceptType?.startsWith("image") != true
      )
      callback.startActivity(intent, FILE_CHOOSER_REQUEST_CODE, null)
    }
  }

  // For Android 5.0+
  override fun onShowFileChooser(
          webView: WebView,
          filePathCallback: ValueCallback<Array<Uri>>,
          fileChooserParams: FileChooserParams
  ): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      uploadMessage = null
      uploadMessageArray = filePathCallback
      var allowVideo = false
      var allowImage = false
      var isCustom = false
      // Classification is case-insensitive, and the first matching branch wins. For example,
      // ["image/png", ".pdf"] sets allowImage and isCustom, and [""] sets only isCustom.
      fileChooserParams.acceptTypes?.let {
        for (type: String in it) {
          when {
            type.toLowerCase().startsWith("video") -> allowVideo = true
            type.toLowerCase().startsWith("image") -> allowImage = true
            else -> isCustom = true
          }
        }
      }
      // When no media type is named, for example when acceptTypes is null, both images and videos
      // are allowed.
      if (!allowImage && !allowVideo) {
        allowImage = true
        allowVideo = true
      }
      // Modes other than MODE_OPEN, such as MODE_OPEN_MULTIPLE, or any non-media accept type use
      // the WebView's own intent instead of the media picker.
      val requestIntent =
              if (fileChooserParams.mode != FileChooserParams.MODE_OPEN ||
                      isCustom) {
                fileChooserParams.createIntent()
              } else {
                IntentFactory.getMediaPickerIntent(
                        context,
                        false,
                        allowImage,
                        allowVideo
                )
              }

      // Returning true tells the WebView its callback will be answered later; false is returned
      // when no activity can handle the intent.
      return try {
        callback.startActivity(requestIntent, FILE_CHOOSER_REQUEST_CODE, null)
        true
      } catch (e: ActivityNotFoundException) {
        false
      }
    }
    return false
  }

  // Delivers the picked file to the pending upload callback
  fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    // Results for any other request code are ignored.
    when (requestCode) {
      FILE_CHOOSER_REQUEST_CODE -> {
        if (resultCode == Activity.RESULT_OK && intent?.data != null) {
          uploadMessage?.onReceiveValue(intent.data)
        }
        // parseResult builds the Uri array from the result code and intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          uploadMessageArray?.onReceiveValue(
                  FileChooserParams.parseResult(resultCode, intent))
        }
        // Both are cleared so that a later result cannot answer a request that is already
        // finished.
        uploadMessage = null
        uploadMessageArray = null
      }
    }
  }

  interface ChromeCallback {
    fun setProgress(progress: Int)
    fun showCustomView(view: View)
    fun hideCustomView()
    fun startActivity(intent: Intent?, requestCode: Int, options: Bundle?)
  }

  companion object {
    /**
     * Request code used when starting the picker and matched in handleActivityResult.
     */
    const val FILE_CHOOSER_REQUEST_CODE = 10_000
  }
}
