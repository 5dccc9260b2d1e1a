/*
 * Drives a top sheet that explains a missing privilege for the bound id. bindPrivilegeId stores
 * the id and requests a MissingPrivilege from ArtworkService on the io scheduler, and an available
 * result is kept and reveals the title when the panel is enabled. Tapping the title binds that
 * privilege to the layout, expands the sheet over a half-transparent background and reports it
 * shown. The background, the hide button and isChanged put the sheet into state 5, and the sheet
 * callback then removes the background and reports it hidden. Holding the preview fades the sheet
 * out until release.
 */
package app.edit.ding

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.analytics.event.PrivilegeTracker
import app.network.ArtworkService
import app.view.DimenUtils
import com.by.butter.camera.behavior.TopSheetBehavior
import com.by.butter.camera.entity.artwork.MissingPrivilege
import com.by.butter.camera.widget.artworkinfo.MissingPrivilegeLayout
import com.bybutter.camera.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * 缺失权限的提示面板。
 */
class MissingPrivilegePanel(parent: View, val callback: Callback) : Changeable {

    /**
     * onPanelStateChanged gets true from showPrivilege and false once the sheet reaches state 5;
     * onVisibilityChanged gets true when a long press on the preview fades the panel out and false
     * on release.
     */
    interface Callback {

        fun onPanelStateChanged(panel: MissingPrivilegePanel, shown: Boolean)

        fun onVisibilityChanged(visible: Boolean)
    }

    private val topSheet = parent.findViewById<ViewGroup>(R.id.missing_privilege)
    private val titleView: View = parent.findViewById(R.id.missing_privilege_title)
    private val backgroundView: View = parent.findViewById(R.id.missing_privilege_background)
    private val privilegeLayout: MissingPrivilegeLayout = topSheet.findViewById(R.id.missing_privilege_layout)
    private val scroller: NestedScrollView = topSheet.findViewById(R.id.missing_privileges_scroller)
    private val behavior by lazy { TopSheetBehavior.from(topSheet).apply { setHideable(true) } }

    init {
        titleView.setOnClickListener {
            PrivilegeTracker.instance.trackPrivilegeShow(privilegeId)
            showPrivilege()
        }
        backgroundView.setOnClickListener {
            collapseSheet()
        }
        val hideButton = topSheet.findViewById<View>(R.id.hide_button)
        hideButton.setOnClickListener {
            collapseSheet()
        }
        behavior.setTopSheetCallback(object : TopSheetBehavior.TopSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // 5: hidden
                if (newState == 5) {
                    backgroundView.visibility = View.GONE
                    callback.onPanelStateChanged(this@MissingPrivilegePanel, false)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float, isOpening: Boolean?) {
            }
        })

        val previewView = privilegeLayout.findViewById<View>(R.id.preview)
        // ACTION_DOWN schedules the preview after LONG_PRESS_DELAY and moves are ignored, so only
        // lifting, cancelling or another pointer action stops it; if it had already fired, the
        // sheet returns to alpha 1 and the background to 0.5. Returning true keeps every event of
        // the gesture on this view.
        previewView.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    view.postDelayed(longPressRunnable, LONG_PRESS_DELAY)
                }
                MotionEvent.ACTION_MOVE -> {
                }
                else -> {
                    view.removeCallbacks(longPressRunnable)
                    if (longPressed) {
                        longPressed = false
                        callback.onVisibilityChanged(longPressed)
                        topSheet.animate().alpha(1F).setDuration(200L).start()
                        backgroundView.animate().alpha(0.5F).setDuration(200L).start()
                    }
                }
            }
            true
        }
    }

    private fun collapseSheet() {
        // 5: hidden
        if (behavior.state != 5) {
            behavior.state = 5
            backgroundView.animate().alpha(0F).setDuration(200L).start()
        }
    }

    private fun hideTitle() {
        titleView.visibility = View.GONE
    }

    private fun measureMaxHeight(): Int {
        val resources = topSheet.context.resources
        val widthSpec = View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        privilegeLayout.measure(widthSpec, heightSpec)
        val defaultHeight = privilegeLayout.measuredHeight
        // The layout is measured at full screen width with unbounded height. For example, a 2000
        // px tall screen caps the result at 1600, so content measuring 1800 yields 1600 and
        // content of 900 stays 900.
        val maxHeight = resources.displayMetrics.heightPixels * 4 / 5
        return Math.min(defaultHeight, maxHeight)
    }

    private fun showPrivilege() {
        val privilege = privilege ?: return
        bindPrivilege(privilege)
        // 3: expanded
        behavior.state = 3
        backgroundView.visibility = View.VISIBLE
        callback.onPanelStateChanged(this, true)

        backgroundView.alpha = 0F
        backgroundView.animate().alpha(0.5F).setDuration(200L).start()
    }

    /**
     * Reloads with require = false, so a request still in flight is kept instead of being
     * restarted.
     */
    fun collapseAndReset() {
        collapseSheet()
        loadPrivilege(require = false)
    }

    fun reset() {
        hideTitle()
        collapseSheet()
        // privilegeId is kept, so a later collapseAndReset reloads for the same id.
        this.privilege = null
    }

    override fun isChanged(): Boolean {
        // 如果面板未隐藏，先将其隐藏
        if (behavior.state != 5) {
            behavior.state = 5
            return true
        }
        return false
    }

    private var longPressed = false
    private val longPressRunnable = Runnable {
        PrivilegeTracker.instance.trackPrivilegePreview()
        longPressed = true
        callback.onVisibilityChanged(longPressed)
        topSheet.animate().alpha(0F).setDuration(200L).start()
        backgroundView.animate().alpha(0F).setDuration(200L).start()
    }

    private var enabled = true

    fun isEnabled() = enabled

    fun setEnabled(enabled: Boolean) {
        // The title shows only with a loaded privilege, so enabling before a load finishes leaves
        // it hidden until updateTitleFor runs.
        titleView.visibility = if (enabled && privilege != null) View.VISIBLE else View.GONE
        this.enabled = enabled
    }

    private var privilegeId: String? = null
    private var privilege: MissingPrivilege? = null
    private var loadDisposable: Disposable? = null

    fun bindPrivilegeId(id: String?) {
        privilegeId = id
        loadPrivilege(require = true)
    }

    private fun updateTitleFor(id: String?) {
        val available = privilege != null && enabled
        if (available) {
            PrivilegeTracker.instance.trackPrivilegeTipsShow(id)
        }
        titleView.visibility = if (available) View.VISIBLE else View.GONE
    }

    private fun loadPrivilege(require: Boolean) {
        // A null or empty id returns after hiding the title and leaves any earlier privilege in
        // place.
        hideTitle()

        val id = privilegeId
        if (id.isNullOrEmpty()) {
            return
        }
        privilege = null
        if (require) {
            loadDisposable?.dispose()
            loadDisposable = null
        }
        // 非强制加载时，已有进行中的请求则不再重复请求
        if (require || loadDisposable?.isDisposed != false) {
            loadDisposable = ArtworkService
                    .getMissingPrivilege(id, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<MissingPrivilege>() {
                        override fun onSuccess(t: MissingPrivilege) {
                            if (t.available) {
                                this@MissingPrivilegePanel.privilege = t
                                updateTitleFor(id)
                                // Disposing marks the request finished, which the pending check
                                // above relies on.
                                loadDisposable?.dispose()
                            } else {
                                hideTitle()
                            }
                        }

                        override fun onError(e: Throwable) {
                            privilege = null
                            hideTitle()
                            loadDisposable?.dispose()
                        }
                    })
        }
    }

    private fun bindPrivilege(privilege: MissingPrivilege) {
        privilegeLayout.setMissingPrivilege(privilege)
        val maxSheetHeight = measureMaxHeight()
        val context = topSheet.context
        // Peek height is the capped content height plus the artwork_info_dialog_close_height
        // dimension, while the scroller gets only the capped height, so content taller than four
        // fifths of the screen scrolls inside it.
        val height = maxSheetHeight + DimenUtils.getDimensionPixelSize(context, R.dimen.artwork_info_dialog_close_height)
        behavior.setPeekHeight(height)
        val lp = scroller.layoutParams as LinearLayout.LayoutParams
        lp.height = maxSheetHeight
        scroller.layoutParams = lp
        // layout 完了之后显式滑动到顶部
        scroller.scrollTo(0, 0)
    }

    companion object {

        /**
         * How long the preview must be held, in milliseconds, before the panel fades out.
         */
        private const val LONG_PRESS_DELAY: Long = 300
    }
}
