/*
 * Shows a pull-to-refresh grid of feed items driven by an ImagesListContract presenter. When the
 * presenter calls bindFeedList, the fragment builds a FeedAdapter in triple layout, a grid sized
 * by that layout's span count, an item decoration and a load-more scroll listener that calls
 * loadData(false). The refresh gesture calls loadData(true). Later callbacks switch the listener,
 * the adapter footer, the refresh indicator and the host activity's title. bindFeedList needs list
 * and srLayout, which onCreateView binds, so it must run after that.
 */
package com.by.butter.camera.image.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BasePresenterFragment
import app.base.activity.BaseActivity
import f.d.a.a.q0.feed.LoadMoreListener
import app.feed.list.ImagesListContract
import app.feed.request.FeedRequestContext
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import feed.adapter.FeedAdapter
import feed.adapter.FeedSpanSizeLookup
import feed.decoration.FeedItemDecoration

class ImagesListFragment : BasePresenterFragment<ImagesListContract.Presenter>(), ImagesListContract.ListView {
    companion object ImagesListFragmentCompanion {
        const val TAG = "ImagesListFragment"
        /**
         * Only "likes" has an entry, so updateTitle throws for any other source through its !!.
         */
        val TITLE_RES_MAP = mapOf("likes" to R.string.liked_pics_title)
    }

    @BindView(R.id.images_list)
    lateinit var list: RecyclerView

    @BindView(R.id.sr_layout)
    lateinit var srLayout: SwipeRefreshLayout

    /**
     * Both stay null until bindFeedList runs, so the callbacks that use ?. do nothing before then.
     */
    private var loadMoreListener: LoadMoreListener? = null
    private var adapter: FeedAdapter? = null

    override fun setLoading(loading: Boolean) {
        // Load-more is switched off while a load runs, so scrolling cannot start a second request.
        loadMoreListener?.isEnabled = loading.not()
    }

    override fun setHasMore(hasMore: Boolean) {
        // Without more data the listener is reset and the footer hidden; the also block hides the
        // footer even when loadMoreListener is null.
        if (hasMore) adapter?.showFooter() else loadMoreListener?.reset().also { adapter?.hideFooter() }
    }

    override fun isViewActive()= isActive()

    override fun setRefreshing(refreshing: Boolean) {
        srLayout.isRefreshing = refreshing
    }

    override fun updateTitle(src: String,count:Int) {
        val titleRes = TITLE_RES_MAP[src]!!
        (activity as? BaseActivity)?.title = getString(titleRes, count)
    }
    override fun bindFeedList(requestContext: FeedRequestContext) {
        val feedAdapter = FeedAdapter(requireContext()).apply {
            layoutMode = FeedAdapter.LayoutMode.TRIPLE
        }
        adapter = feedAdapter

        // The lookup reads the adapter so that each item can take its own span count within the
        // triple grid.
        val sizeLookup = FeedSpanSizeLookup().apply { setAdapter(feedAdapter) }
        val layoutManager = GridLayoutManager(requireContext(), FeedAdapter.LayoutMode.TRIPLE.spanCount).apply {
            spanSizeLookup = sizeLookup
        }

        list.apply {
            // The listener is kept in the field so that setLoading and setHasMore can reach it.
            loadMoreListener = object : LoadMoreListener(context) {
                override fun onLoadMore() {
                    presenter?.loadData(false)
                }
            }.also { addOnScrollListener(it) }
            addItemDecoration(FeedItemDecoration(context))
            this.adapter = feedAdapter
            this.layoutManager = layoutManager
            feedAdapter.bindFeedList(requestContext)
        }

        // Each pull calls loadData(true). The ?. skips the call when no presenter is set.
        srLayout.setOnRefreshListener { presenter?.loadData(true) }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_images_list, container, false)
            .also {
                // Binds list and srLayout to the inflated view, which bindFeedList relies on.
                ButterKnife.bind(this, it)
            }
    }

    override fun getPageName() = "ImagesListFragment"
}
