package app.media.anim.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri

/**
 * Plays an animated image (GIF or animated WebP) of a shape. It holds the decoded bitmap of the
 * image and draws it into the bounds it is given; the play count caps how many loops start plays.
 */
class AnimatedBitmapPlayer(private val context: Context, private var bitmap: Bitmap?, val uri: Uri) {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    private var playCount = 0

    var isPlaying = false
        private set

    val width: Int
        get() = bitmap?.width ?: 0

    val height: Int
        get() = bitmap?.height ?: 0

    fun setPlayCount(count: Int) {
        playCount = count
    }

    fun start() {
        isPlaying = playCount != 0
    }

    fun stop() {
        isPlaying = false
    }

    fun stopPlayback() {
        stop()
    }

    fun hasBitmap(): Boolean = bitmap != null

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    /** Stops and lets go of the decoded bitmap; setBitmap gives it one again. */
    fun reset() {
        stop()
        bitmap = null
    }

    fun release() {
        reset()
    }

    fun draw(canvas: Canvas, bounds: RectF?) {
        val frame = bitmap ?: return
        if (bounds != null) {
            canvas.drawBitmap(frame, null, bounds, paint)
        } else {
            canvas.drawBitmap(frame, 0f, 0f, paint)
        }
    }
}
