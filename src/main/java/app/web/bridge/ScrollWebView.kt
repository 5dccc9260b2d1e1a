/*
 * A WebView that reports changes in vertical scroll direction through onScrollingStateChanged.
 * Each scroll step is classified as -1 (moving up), 1 (moving down) or 0. Steps smaller than the
 * system touch slop count as 0. The listener fires only when the state differs from the last one
 * it was given.
 */
package app.web.bridge

import android.content.Context
import android.util.AttributeSet
import android.view.ViewConfiguration
import android.webkit.WebView
import app.common.PasteurLog
import com.by.butter.camera.ButterApplication
import java.util.UUID
import kotlin.math.abs

class ScrollWebView : WebView {

  /**
   * A random identifier created for each instance.
   */
  val instanceId = UUID.randomUUID().toString()

  /**
   * The slop comes from the application context, so it does not depend on the context passed to
   * the constructor.
   */
  private val touchSlop: Int = ViewConfiguration.get(
      ButterApplication.getInstance()
  ).scaledTouchSlop

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  private var lastScrollState: Int = 0

  @Deprecated("Use ScrollingListener")
  var onScrollingStateChanged: ((Int) -> Unit)? = null

  override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    super.onScrollChanged(l, t, oldl, oldt)

    val deltaY: Int = t - oldt
    // For example, with a slop of 16, t moving from 100 to 130 gives 1, and 100 to 110 gives 0.
    val newScrollState: Int =
        if (abs(deltaY) >= touchSlop) {
          when {
            deltaY < 0 -> -1
            deltaY > 0 -> 1
            else -> 0
          }
        } else {
          0
        }
    /** make it callback only when down <==> up  */
    if (newScrollState != lastScrollState) {
      // lastScrollState is updated only when a listener is set, so states seen while there is no
      // listener are never recorded.
      onScrollingStateChanged?.let {
        lastScrollState = newScrollState
        PasteurLog.info(TAG, "delta = $deltaY and status = $lastScrollState")
        it.invoke(newScrollState)
      }
    }
  }

  companion object {
    private const val TAG = "ButterWebView"
  }
}
