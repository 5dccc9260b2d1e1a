package app.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Whether current view is visible, i.e. [View.VISIBLE].
 */
val View.isVisible: Boolean get() = visibility == View.VISIBLE

fun View.setDimensions(width: Int, height: Int) {
    // A view without layout params gets a new 0x0 params. Assigning it back is what applies the
    // size; changing fields alone would not.
    val params = layoutParams ?: ViewGroup.LayoutParams(0, 0)
    params.width = width
    params.height = height
    layoutParams = params
}

/**
 * Gets the frame of current view relative to the screen position of [view],
 * or null if [view] is null.
 */
fun View.getFrameTo(view: View?): Rect? =
    view?.let { v ->
        val result = Rect()
        getFrameTo(v, result)
        result
    }

/**
 * A null view returns at once and leaves outRect unchanged.
 */
fun View.getFrameTo(view: View?, outRect: Rect) {
    val v = view ?: return
    val globalXY = IntArray(2)
    getLocationOnScreen(globalXY)

    val viewXY = IntArray(2)
    v.getLocationOnScreen(viewXY)
    // Subtract screen positions: this at (120, 300) and view at (20, 100) give top-left (100,
    // 200). The size is the measured size, so it is 0x0 before measuring.
    val x = globalXY[0] - viewXY[0]
    val y = globalXY[1] - viewXY[1]
    outRect.set(x, y, x + this.measuredWidth, y + this.measuredHeight)
}

/**
 * Waits until view is drawn onto the window.
 * @param delay a delay time for making sure view is completely drawn, not just because
 * its first round of layout completed.
 */
@JvmOverloads
fun View.completeDrawing(delay: Long = 100): Single<View> {
    // Stays null until subscribed, so layout passes before subscription emit nothing.
    var emitter: ObservableEmitter<View>? = null
    val observable = Observable.create(ObservableOnSubscribe<View> { emitter = it })
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            emitter?.onNext(this@completeDrawing)
        }
    }

    // The listener is added at call time, not on subscribe, and is removed only in the block given
    // to d.
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    return observable
        .subscribeOn(AndroidSchedulers.mainThread())
        .delay(delay, TimeUnit.MILLISECONDS)
        .first(this)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
}

fun View.setVisible(visible: Boolean) {
    // Hiding uses GONE, so the view also gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Runs the block on the typed array, then recycles it; the block's result is returned.
 */
inline fun <R> android.content.res.TypedArray.useThen(block: android.content.res.TypedArray.() -> R): R {
    try {
        return block()
    } finally {
        recycle()
    }
}
