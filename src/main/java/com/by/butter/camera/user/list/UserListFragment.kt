/*
 * Acts as the view side of the profile contract, turning presenter calls into list, refresh,
 * footer and title updates. initViews builds the footer and an adapter whose follow and item
 * clicks go to the presenter or open an intent. It wires pull-to-refresh to loadPage(true) and
 * scrolling near the end to loadPage(false), then schedules the first load. onCreateView binds
 * recyclerView and srLayout, which initViews uses.
 */
package com.by.butter.camera.user.list

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BasePresenterFragment
import app.feed.inject.profile.ProfileContract
import app.util2.IntentFactory
import app.view.IntentLauncher
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.user.UserSchema
import com.by.butter.camera.widget.LoadingFooter
import f.d.a.a.q0.feed.LoadMoreListener
import feed.decoration.FeedItemDecoration

class UserListFragment : BasePresenterFragment<ProfileContract.Presenter>(), ProfileContract.View {
    @BindView(R.id.liked_list_pull_refresh_list)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.sr_layout)
    lateinit var srLayout: SwipeRefreshLayout

    private var scrollListener: LoadMoreListener? = null
    private var loadingFooter: LoadingFooter? = null

    private var adapter: UserListAdapter? = null

    override fun getPageName() = "UserListFragment"

    override fun initViews() {
        // A throwaway FrameLayout is supplied only as the parent for layout params; the footer is
        // not attached to it here.
        loadingFooter = LayoutInflater.from(context).inflate(R.layout.loading_footer, FrameLayout(context), false) as LoadingFooter

        // The !! throws if the fragment has no context at this point.
        adapter = UserListAdapter(context!!) {
            followClickListener = {
                it?.let {
                    // Null ids from the adapter are dropped here.
                    presenter?.follow(it)
                }
            }

            itemClickListener = { uri ->
                if (isActive()) {
                    activity?.let {
                        IntentLauncher.launch(it, IntentFactory.create(Uri.parse(uri)))
                    }
                }
            }

            setFooter(loadingFooter)
        }
        srLayout.setOnRefreshListener {

            // true asks for a fresh first page, while load-more below passes false to continue.
            presenter?.loadPage(true)
        }

        val loadMoreListener = object : LoadMoreListener(context!!) {
            override fun onLoadMore() {
                presenter?.loadPage(false)
            }
        }
        // Kept so setLoadMoreEnabled and resetLoadMore can reach the same listener.
        scrollListener = loadMoreListener

        recyclerView.apply {
            addOnScrollListener(loadMoreListener)
            addItemDecoration(FeedItemDecoration(this@UserListFragment.context!!))
            layoutManager = LinearLayoutManager(this@UserListFragment.context, RecyclerView.VERTICAL, false)
            // Qualified because inside apply a bare adapter would refer to the RecyclerView's own
            // property.
            adapter = this@UserListFragment.adapter
        }

        srLayout.post {
            // Posting defers the first load until after initViews returns, through the UI thread
            // message queue.
            presenter?.loadPage(true)
        }
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        scrollListener?.isEnabled = enabled
    }

    override fun setLoadingMore(loading: Boolean) {
        if (loading) {
            loadingFooter?.show()
        } else {
            loadingFooter?.hide()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        srLayout.isRefreshing = refreshing
    }

    override fun resetLoadMore() {
        scrollListener?.reset()
    }

    override fun setUsers(users: List<UserSchema>) {
        // Replaces the list, while appendUsers adds to the end.
        adapter?.setItems(users)
    }

    override fun appendUsers(users: List<UserSchema>) {
        adapter?.addItems(users)
    }

    override fun showTitle(titleRes: Int, count: Int) {
        // titleRes is a format string filled with count; for example, count 12 fills its
        // placeholder with 12.
        activity?.title = getString(titleRes, count)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the returned view is attached by the fragment machinery.
        val view = inflater.inflate(R.layout.fragment_user_list, container, false)!!
        ButterKnife.bind(this, view)
        return view
    }
}
