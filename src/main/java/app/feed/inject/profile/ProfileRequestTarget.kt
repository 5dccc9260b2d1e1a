/*
 * Loads one list of users, chosen by src, into the view. The artwork lists come whole from
 * ImageRecommendationApi; the follow lists come page by page from UserApi, with a referrer token.
 * A refresh clears the token and replaces the users; a load-more appends them. Requests run on io
 * and answer on the main thread.
 */
package app.feed.inject.profile

import app.model.PagedResponse
import app.net.callback.SingleResultCallback
import app.network.ImageRecommendationApi
import app.network.UserApi
import app.repository.ApiCallbacks
import app.repository.UserRepository
import com.by.butter.camera.R
import com.by.butter.camera.entity.user.UserSchema
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The presenter of UserListActivity. src says which list: 0 the likers and 1 the favouriters of
 * the image imageId, 2 the users uid follows, 3 the followers of uid; count is the total the
 * caller knows, shown in the title.
 */
class ProfileRequestTarget(
        private val view: ProfileContract.View,
        private val imageId: String?,
        private val contextId: String?,
        private val uid: String?,
        private val count: Int,
        private val src: Int
) : ProfileContract.Presenter {

    /**
     * Set by injection after construction; while it is null, follow does nothing.
     */
    @Inject
    @JvmField
    var userRepository: UserRepository? = null

    /**
     * stop clears this, so requests still in flight are cancelled and their callbacks never run.
     */
    private val disposables = CompositeDisposable()

    /** The paging token of the next page; null when there is none. */
    private var paging: String? = null

    override fun start() {
        // Any src other than 0, 1 or 2 gets the followers title, as 3 does.
        view.showTitle(when (src) {
            SRC_LIKES -> R.string.user_list_title_likes
            SRC_FAVORITES -> R.string.user_list_title_favorites
            SRC_FOLLOWING -> R.string.user_list_title_following
            else -> R.string.user_list_title_followers
        }, count)
    }

    override fun stop() {
        disposables.clear()
    }

    override fun loadPage(refresh: Boolean) {
        if (refresh) {
            paging = null
            view.setRefreshing(true)
        } else {
            // With no token, either the last page was reached or nothing has loaded yet, so
            // load-more does nothing.
            if (paging == null) return
            view.setLoadingMore(true)
        }
        // Reads the field after a refresh has nulled it, so a refresh always asks for the first
        // page.
        disposables.add(request(paging)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Both indicators are cleared whichever kind of load ran, on success or on
                    // error.
                    view.setRefreshing(false)
                    view.setLoadingMore(false)
                }
                .subscribeWith(object : SingleResultCallback<PagedResponse<UserSchema>>() {
                    override fun onSuccess(response: PagedResponse<UserSchema>) {
                        // If the view is gone the answer is dropped, and paging keeps its old
                        // token.
                        if (!view.isActive()) return
                        val users = response.data.orEmpty()
                        if (refresh) {
                            view.resetLoadMore()
                            view.setUsers(users)
                        } else {
                            view.appendUsers(users)
                        }
                        // Artwork pages are built without page info, so their token stays null and
                        // load-more stays off.
                        paging = response.pageInfo?.referrer
                        view.setLoadMoreEnabled(paging != null)
                    }
                }))
    }

    override fun follow(uid: String) {
        userRepository?.follow(uid, true, object : ApiCallbacks.OnSuccessListener {
            override fun onSuccess() {
                // A successful follow reloads the list from its first page.
                if (view.isActive()) loadPage(true)
            }
        })
    }

    /**
     * Only the follow lists receive the token; the artwork lists ignore it.
     */
    private fun request(paging: String?): Single<PagedResponse<UserSchema>> = when (src) {
        SRC_LIKES -> ImageRecommendationApi.getLikers(imageId, contextId).map { page(it) }
        SRC_FAVORITES -> ImageRecommendationApi.getFavoriters(imageId, contextId).map { page(it) }
        SRC_FOLLOWING -> UserApi.INSTANCE.getUserFollowingList(uid, paging)
        else -> UserApi.INSTANCE.getUserFollowers(uid, paging)
    }

    /** An artwork's users come as one list: one page with no next one. */
    private fun page(users: List<UserSchema>) = PagedResponse<UserSchema>().apply { data = users }

    companion object {
        private const val SRC_LIKES = 0
        private const val SRC_FAVORITES = 1
        private const val SRC_FOLLOWING = 2
        private const val SRC_FOLLOWERS = 3
    }
}
