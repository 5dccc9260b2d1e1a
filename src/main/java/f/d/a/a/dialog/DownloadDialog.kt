/*
 * Shows a non-cancelable dialog with the progress of the download group identified by key and
 * tells a listener how it ended. Its presenter starts when the dialog is shown and stops on cancel
 * or detach. Presenter callbacks rewrite one message line and pass on the id of each finished
 * item. The close button cancels the download and closes as abandoned; success closes as not
 * abandoned, and failure shows a toast and reports an error.
 */
package f.d.a.a.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import app.common.toast.ToastUtils
import app.download.schema.DownloadManager
import app.download.task.DownloadPresenter
import com.bybutter.camera.R

class DownloadDialog(context: Context, private val key: String)
    : Dialog(context, R.style.ButterWidget_Dialog), DownloadPresenter.View2 {

    private val presenter = DownloadPresenter(key, this)

    /**
     * Callbacks whose index is below this are ignored; it stays 0, so every index passes.
     */
    private var startIndex = 0
    private val messageView: TextView
    /**
     * Set by the close button so that a success arriving afterwards shows no toast.
     */
    private var finished = false

    var listener: Listener? = null

    init {
        setContentView(R.layout.dialog_download_layout)
        // Back presses and outside touches do not close it; only the close button or a presenter
        // result does.
        setCancelable(false)
        window!!.setLayout(context.resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)

        messageView = findViewById<TextView>(R.id.dialog_content).apply {
            visibility = View.VISIBLE
        }

        findViewById<View>(R.id.dialog_title).visibility = View.GONE

        val cancelView = findViewById<View>(R.id.dialog_cancel)

        val cancelAnimation = findViewById<ImageView>(R.id.dialog_anim_chopping)
                .background as AnimationDrawable
        cancelAnimation.start()

        cancelView.setOnClickListener {
            finished = true
            DownloadManager.cancel(key)
            listener?.onClosed(true)
            // cancel() fires the cancel listener below, which stops the presenter and the
            // animation.
            cancel()
        }
        setOnShowListener {
            presenter.start()
        }
        setOnCancelListener {

            presenter.stop()
            if (cancelAnimation.isRunning) {
                cancelAnimation.stop()
            }
        }
    }

    override fun onDetachedFromWindow() {
        presenter.stop()
        super.onDetachedFromWindow()
    }

    override fun onPending(count: Int, index: Int, id: String?, schema: String?) {
        if (index < startIndex) {
            return
        }
        // A schema outside the four known kinds leaves the previous text unchanged.
        resolveHintRes(schema)?.let {
            messageView.text = context.getString(it, index + 1, count, 100)
        }
    }

    override fun onProgress(count: Int, index: Int, id: String?, schema: String?, progress: Float) {
        if (index < startIndex) {
            return
        }
        resolveHintRes(schema)?.let {
            // Example: index 1 of 3 at progress 0.456 formats as 2, 3 and 45, because toInt
            // truncates.
            messageView.text = context.getString(it, index + 1, count, (progress * 100).toInt())
        }
    }

    override fun onItemDone(count: Int, index: Int, id: String?, schema: String?) {
        if (index < startIndex) {
            return
        }
        resolveHintRes(schema)?.let {
            messageView.text = context.getString(it, index + 1, count, 100)
        }
        if (id != null) {
            listener?.onAction(id)
        }
    }

    override fun onSuccess() {
        if (!finished) {
            ToastUtils.show(R.string.dialog_download_success_hint)
        }
        // Closes before notifying, so the listener sees the dialog already cancelled.
        cancel()
        listener?.onClosed(false)
    }

    override fun onFailure(@StringRes messageRes: Int?) {
        ToastUtils.show(messageRes ?: R.string.dialog_download_failure_hint)
        cancel()
        listener?.onError()
    }

    private fun resolveHintRes(schema: String?): Int? {
        return when (schema) {
            "filter" -> R.string.dialog_download_filter_hint_progress
            "packet" -> R.string.dialog_download_shape_hint_progress
            "font" -> R.string.dialog_download_font_hint_progress
            "brush" -> R.string.dialog_download_brush_hint_progress
            else -> null
        }
    }


    interface Listener {
        fun onError()

        /**
         * Empty by default, so listeners may ignore per-item completion.
         */
        fun onAction(id: String) {

        }

        fun onClosed(abandoned: Boolean)
    }
}
