/*
 * Base view for one feed cell. bind takes a FeedSchema, casts its feed to T and redraws through
 * the subclass's updateContent, once right away and again whenever the Realm object changes. One
 * change listener is created lazily and moved from the previous feed to the new one on each bind,
 * so a recycled view stops reacting to the old object. Subclasses also get helpers for rounded
 * waterfall images, the span, navigation and full-span layout.
 */
package app.feed.inject

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.event.FeedTracker
import app.util2.IntentFactory
import app.common.toast.ToastUtils
import app.repository.CommentStore
import app.repository.UserRepository
import app.feed.request.FeedRequestKeys
import app.feed.request.FeedSchema
import app.view.DimenUtils
import app.view.IntentLauncher
import com.by.butter.camera.entity.feed.Feed
import com.bybutter.camera.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.DraweeView
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import javax.inject.Inject

abstract class FeedItemView<T : Feed>(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    init {
        // 默认背景为白色
        setBackgroundColor(Color.WHITE)
    }

    @Inject
    lateinit var userRepo: UserRepository

    @Inject
    lateinit var imageRepo: CommentStore

    /**
     * These dimensions are resolved on first use in setWaterfallConfigs, once a context is
     * available.
     */
    private val roundRadius by lazy { DimenUtils.getDimensionPixelSize(context, R.dimen.feed_view_item_tilling_poster_round_radius) }
    private val roundBorderWidth by lazy { DimenUtils.getDimensionPixelSize(context, R.dimen.feed_view_item_tilling_poster_round_border_width) }
    private val roundBorderColor by lazy { context.resources.getColor(R.color.linegray) }

    var feedObject: T? = null
    private var changeListener: RealmChangeListener<RealmModel>? = null
    /**
     * Subclasses can return false to skip change listening, and updateContent still runs once per
     * bind.
     */
    protected open val isListeningEnabled = true

    fun bind(feedSchema: FeedSchema) {
        // The listener is detached from the previously bound object before feedObject is replaced,
        // because afterwards that object is no longer reachable.
        changeListener?.let { listener ->
            feedObject?.let { RealmObject.removeChangeListener(it, listener) }
        }

        // If the schema's feed is null, feedObject stays null and nothing is drawn or tracked.
        feedObject = feedSchema.feed as? T
        feedObject?.let { f ->
            if (isListeningEnabled) {
                // The existing listener is reused across binds, so only one instance exists per
                // view.
                changeListener = changeListener
                        ?: RealmChangeListener<RealmModel> {
                            if (RealmObject.isValid(it)) {
                                updateContent()
                            } else {
                                // Once the object is invalid, every change listener on it is
                                // removed, not only this view's.
                                RealmObject.removeAllChangeListeners(it)
                            }
                        }
                changeListener?.let { RealmObject.addChangeListener(f, it) }
            }
            updateContent()
            // 埋点
            if (FeedRequestKeys.recommendationKey() == feedSchema.sourceId) {
                // The view is tracked only when the schema came from the recommendation source.
                FeedTracker.trackViewBound(f.managedId, f.feedType, f.contextId)
            }
        }
    }

    protected abstract fun updateContent()

    /**
     * This falls back to a span of 1 when no feed is bound or its span is null.
     */
    protected fun getSpan() = feedObject?.span ?: 1

    protected fun DraweeView<GenericDraweeHierarchy>.setWaterfallConfigs() {
        hierarchy.apply {
            setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            roundingParams = RoundingParams().setCornersRadius(roundRadius.toFloat())
                    .setBorder(roundBorderColor, roundBorderWidth.toFloat())
        }
    }

    protected fun getFragmentManager() = (context as? FragmentActivity)?.supportFragmentManager

    protected fun openUri(uri: String?) {
        context?.let {
            // A null or empty uri shows a toast and launches nothing.
            if (uri.isNullOrEmpty()) {
                ToastUtils.show(R.string.scheme_not_recognize)
                return
            }

            IntentLauncher.launch(it, IntentFactory.create(Uri.parse(uri)))
        }
    }

    protected fun openIntent(intent: Intent) {
        context?.let {
            IntentLauncher.launch(it, intent)
        }
    }

    protected fun setFullSpan(isFullSpan: Boolean) {
        (layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = isFullSpan
    }
}
