/*
 * Gates one-time initialization of a pager page on two flags: viewCreated, set in
 * onActivityCreated, and isVisibleToUser, set through setUserVisibleHint. Each of these callbacks
 * calls tryLazyInit after updating its flag. onDestroy clears the done and view flags, so a later
 * onActivityCreated on the same instance initializes again. While resumed, the fragment listens on
 * the event bus for navigation taps, which scroll the hosted RecyclerView back to the top, or
 * refresh it when it is already there.
 */
package app.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.PasteurLog
import app.event.EventBusHelper
import app.event.model.NavigationTapEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 在[androidx.viewpager.widget.ViewPager] 容器中的 Fragment。只有当 1. 可见 2. 有View之后，才会触发一次 [performLazyInit]。两者同时满足时，都会触发 [onLazyLoad]
 */
abstract class ViewPagerLazyInitFragment : BaseFragment(), RecyclerHost {

    companion object {
        const val TAG = "ViewPagerLazyInitFragment"
        /**
         * Default jump target before the smooth scroll to 0, so a long list animates only a few
         * rows; for example, last visible 50 jumps to 10, then scrolls.
         */
        const val SCROLL_THRESHOLD = 10
    }

    var viewCreated = false
    var isVisibleToUser = false
        private set
    private var lazyInitDone = false

    private fun shouldLazyInit(): Boolean = isVisibleToUser && !lazyInitDone && viewCreated

    private fun tryLazyInit() {
        // onLazyLoad fires on every pass where both conditions hold. On the first pass it runs
        // only inside performLazyInit.
        if (isVisibleToUser && viewCreated && lazyInitDone) {
            PasteurLog.info(TAG, "is visible and activity created")
            onLazyLoad()
        }

        if (shouldLazyInit()) {
            PasteurLog.info(TAG, "init lazy")
            performLazyInit()
        }
    }

    open fun onLazyLoad() {

    }

    @CallSuper
    open fun performLazyInit() {
        this.lazyInitDone = true
        onLazyLoad()
    }

    @CallSuper
    fun markUserVisible() {
        this.isVisibleToUser = true
    }

    override fun scrollToTop() {
        getRecyclerView()?.let { recyclerView ->
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            // Only a LinearLayoutManager is handled; with any other manager the list stays where
            // it is.
            layoutManager?.let {
                if (it.findLastVisibleItemPosition() > scrollThreshold) {
                    recyclerView.scrollToPosition(scrollThreshold)
                }
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    open val scrollThreshold: Int
        get() = SCROLL_THRESHOLD

    override fun onDestroy() {
        super.onDestroy()
        // isVisibleToUser is left as is, so a recreated view that is still visible initializes at
        // once in onActivityCreated.
        this.lazyInitDone = false
        this.viewCreated = false
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.viewCreated = true
        tryLazyInit()
    }

    override fun onPause() {
        super.onPause()
        // Tied to onResume and onPause, so navigation taps reach only a resumed page.
        EventBusHelper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBusHelper.register(this)
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedNavigationTapEvent(navigationTapEvent: NavigationTapEvent) {
        // Taps that arrive after the fragment is detached are ignored.
        if (!isAdded) {
            return
        }
        if (shouldBlockNavigationTap()) {
            return
        }
        getRecyclerView()?.let { recyclerView ->
            val layoutManager = if (recyclerView.layoutManager is LinearLayoutManager) {
                recyclerView.layoutManager as LinearLayoutManager
            } else {
                null
            } ?: return
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // Both positions are 0 only when the top row is the sole visible item; an empty list
            // reports -1 and takes the scroll branch instead.
            if (lastVisibleItemPosition == 0 && firstVisibleItemPosition == 0) {
                if (firstVisibleItemPosition == 0) refresh()
            } else {
                if (lastVisibleItemPosition > scrollThreshold)
                    recyclerView.scrollToPosition(scrollThreshold)
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    open fun shouldBlockNavigationTap(): Boolean {
        return false
    }

    @CallSuper
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        tryLazyInit()
    }

}
