package app.feed.inject.profile

import app.config.Callback
import app.config.Startable
import com.by.butter.camera.entity.user.UserSchema

/** Presenter and view of a list of users (an artwork's likers, a user's followers or following). */
interface ProfileContract {

    interface Presenter : Startable {
        /** Loads the first page when refresh is true, else the page after the last one loaded. */
        fun loadPage(refresh: Boolean)

        /** Follows the user with this id. */
        fun follow(uid: String)
    }

    interface View : Callback<Presenter> {
        fun setLoadMoreEnabled(enabled: Boolean)
        fun setLoadingMore(loading: Boolean)
        fun setRefreshing(refreshing: Boolean)
        fun resetLoadMore()
        fun setUsers(users: List<UserSchema>)
        fun appendUsers(users: List<UserSchema>)
        fun showTitle(titleRes: Int, count: Int)
        fun isActive(): Boolean
    }
}
