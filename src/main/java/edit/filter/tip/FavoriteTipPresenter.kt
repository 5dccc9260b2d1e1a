/*
 * Shows a one-time hint over a filter item that the user could mark as a favorite.
 * updatePendingPosition picks the target adapter position from the filter list. updateTipPosition
 * finds that item's view, shows the TipLayout, and shifts it horizontally to line up with the
 * view. dismissTip fades the tip out and can save a preference flag, so later calls to
 * updatePendingPosition clear the target.
 */
package edit.filter.tip

import android.animation.Animator
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.PasteurLog
import app.lottie.AnimationUtils
import app.util2.PreferenceUtil
import app.view.getFrameTo
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.widget.TipLayout
import kotlin.math.min

class FavoriteTipPresenter(
    private val filterList: RecyclerView,
    private val tip: TipLayout
) {

    private val context: Context get() = filterList.context

    private var pendingPosition: Int? = null

    /**
     * Auto-hiding saves the flag, so the tip does not come back after it times out.
     */
    private val autoHide = Runnable { dismissTip(true) }


    fun updatePendingPosition(filters: List<Filter?>) {
        if (PreferenceUtil.getBooleanOrDefault(context, "filter_favorite_tip_180920", false)) {
            pendingPosition = null
            return
        }

        // 用户操作过favorite过，不用提示
        if (filters.any { it != null && it.favorite }) {
            pendingPosition = null
            return
        }

        // 找一个用户可用但没favorite过的滤镜显示提示
        val lastPosition = filters.indexOfLast { it != null && it.isAccessible() && !it.favorite }
        // If the last usable non-favorite filter is at index 12, the target becomes 8. An index of
        // 0, or -1 when none exists, gives null.
        pendingPosition = min(8, lastPosition).takeIf { it > 0 }
    }

    fun updateTipPosition() {
        val position = pendingPosition
        val child = position?.let {
            // If the target item is not laid out, no view is found here, and the tip is hidden.
            filterList.layoutManager?.findViewByPosition(it)
        }

        if (child == null) {
            tip.visibility = View.GONE
            return
        }

        // 首次显示时，3秒后自动隐藏
        if (tip.visibility == View.GONE) {
            tip.postDelayed(autoHide, 3000)
        }
        tip.visibility = View.VISIBLE
        tip.alpha = 1f


        val rect = child.getFrameTo(tip)
        if (rect != null) {
            // For example, with rect.left at 40, a tip 100 wide and a child 60 wide, the tip
            // shifts by 40 - 50 + 30 = 20.
            tip.translationX =
                    tip.translationX + rect.left - (tip.width / 2) + (child.width / 2)
            PasteurLog.info(
                "EditFilterPanel",
                "onScrolled p.translationX = ${tip.translationX}"
            )
        }
    }

    fun dismissTip(persist: Boolean) {
        // Cancelling the timer first stops a pending auto-hide from running after this dismissal.
        tip.removeCallbacks(autoHide)
        // When the tip is already hidden, the method returns here and nothing after this line
        // runs.
        if (tip.visibility == View.GONE) return

        tip.prepareHide()
        tip.animate()
            .alpha(0f)
            .setDuration(100)
            .setListener(object : AnimationUtils.AnimationEndListener() {

                override fun onAnimationEnd(animation: Animator?) {
                    // Setting GONE lets updateTipPosition schedule the auto-hide again the next
                    // time the tip is shown.
                    tip.visibility = View.GONE
                }
            })
            .start()

        if (persist) {
            pendingPosition = null
            PreferenceUtil.putBoolean(context, "filter_favorite_tip_180920", true)
        }
    }
}
