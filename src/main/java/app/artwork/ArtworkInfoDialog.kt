/*
 * Shows a bottom sheet with information about one artwork, fetched from ArtworkService after the
 * sheet is already on screen. The static show creates the fragment and calls loadArtwork, which
 * shows it and starts the request. onCreateView sets contentView, which must exist before any of
 * the lazy view fields are read. onActivityCreated first collapses the sheet to the height of the
 * still-empty layout. A successful result binds the artwork, then expands the sheet. An error, or
 * the close view, hides it, and dismissal disposes the pending request.
 */
package app.artwork

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.net.callback.SingleResultCallback
import app.network.ArtworkService
import app.util2.IntentFactory
import app.view.DimenUtils
import app.view.IntentLauncher
import androidx.fragment.app.FragmentManager
import android.net.Uri
import com.bybutter.camera.R
import com.by.butter.camera.entity.artwork.ArtworkTemplateInfo
import com.by.butter.camera.widget.artworkinfo.ArtworkInfoLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.math.min

class ArtworkInfoDialog : BottomSheetDialogFragment() {

    private val ding: View by lazy { contentView.findViewById<View>(R.id.ding) }

    private val artworkLayout: ArtworkInfoLayout by lazy { contentView.findViewById<ArtworkInfoLayout>(R.id.artwork_info_layout) }

    /**
     * The container of contentView, whose background is cleared the first time this is read; both
     * behavior and the height update go through it.
     */
    private val parent: View by lazy {
        val view = contentView.parent as View
        view.background = null
        view
    }

    private val behavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(parent).apply {
            isHideable = true
        }
    }

    /**
     * Set only by a successful load; until then measurePeekHeight never applies its cap.
     */
    private var artworkInfo: ArtworkTemplateInfo? = null

    private lateinit var contentView: View

    /**
     * Held so onDismiss can stop a request that has not delivered yet.
     */
    var disposable: Disposable? = null

    companion object {
        private const val TAG = "ArtworkInfoBottomSheetDialog"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, id: String, link: String?, templateId: String?) {
            ArtworkInfoDialog().loadArtwork(fragmentManager, id, link, templateId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.dialog_artwork_template_info, container, false)
        contentView.findViewById<View>(R.id.close)?.setOnClickListener { close() }
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateLinkButton(link = null, expanded = false)
    }

    /**
     * Disposing first keeps a late result from binding views or changing the behavior after the
     * sheet is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        disposable?.dispose()
        super.onDismiss(dialog)
    }

    private fun close() {
        // Hiding goes through the behavior, so the sheet slides away rather than vanishing at
        // once.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    // Measured content height plus the close bar, capped at 90% of the screen for available artworks
    private fun measurePeekHeight(): Int {
        val activity = activity!!
        val widthSpec = View.MeasureSpec.makeMeasureSpec(activity.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        artworkLayout.measure(widthSpec, heightSpec)
        val height = artworkLayout.measuredHeight + DimenUtils.getDimensionPixelSize(context!!, R.dimen.artwork_info_dialog_close_height)
        val info = artworkInfo
        // Example: 2000 px screen gives a cap of 2000*9/10 = 1800; a height of 1620 stays 1620,
        // while 2020 becomes 1800. An unavailable artwork keeps 2020.
        return if (info != null && info.available) {
            min(height, activity.resources.displayMetrics.heightPixels * 9 / 10)
        } else {
            height
        }
    }

    private fun updateLinkButton(link: String?, expanded: Boolean) {
        // With a null or empty link the view's listener, visibility and padding are left as they
        // were, so the first call from onActivityCreated changes none of them.
        if (!link.isNullOrEmpty()) {
            ding.setOnClickListener {
                context?.let { ctx ->
                    val i = IntentFactory.create(Uri.parse(link))
                    IntentLauncher.launch(ctx, i)
                }
            }
            ding.visibility = View.VISIBLE
            // Only the bottom padding changes, and it changes before measuring so the new height
            // includes it.
            artworkLayout.setPadding(
                artworkLayout.paddingLeft,
                artworkLayout.paddingTop,
                artworkLayout.paddingRight,
                DimenUtils.getDimensionPixelSize(context!!, R.dimen.artwork_info_dialog_extend_padding_bottom))
        }

        // Measured even when expanding, because the container's layout height below is set from it
        // in both branches.
        val height = measurePeekHeight()
        if (expanded) {
            // Skipping the collapsed state means a downward drag from expanded hides the sheet
            // instead of stopping at the peek height.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            behavior.peekHeight = height
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Fixing the container's height to the measured value keeps the sheet no taller than its
        // content, or the 90% cap.
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        params.height = height
        parent.layoutParams = params
    }

    private fun loadArtwork(fragmentManager: FragmentManager, artworkId: String, link: String?, templateId: String?) {
        // The sheet is shown before the request starts, so it first appears collapsed at the empty
        // layout's height.
        show(fragmentManager, TAG)
        disposable = ArtworkService.getTemplateInfo(artworkId, templateId)
            .subscribeOn(Schedulers.io())
            .delay(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SingleResultCallback<ArtworkTemplateInfo>() {
                override fun onSuccess(result: ArtworkTemplateInfo) {
                    artworkInfo = result
                    val artworkReady = artworkLayout.bindArtwork(result)
                    // The link button is offered only when bindArtwork reports the artwork ready;
                    // otherwise a null link leaves it untouched.
                    updateLinkButton(if (artworkReady) link else null, expanded = true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    close()
                }
            })
    }
}
