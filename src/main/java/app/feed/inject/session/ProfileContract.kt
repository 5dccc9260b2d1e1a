/*
 * Defines the two sides of a profile screen. The presenter side is Startable and takes user
 * actions (clicks, refresh, background upload) and lifecycle calls. The view side is a Callback
 * typed on that presenter and has only rendering methods and an activity check, so data flows one
 * way, from presenter to view.
 */
package app.feed.inject.session

import app.config.Callback
import app.config.Startable
import com.by.butter.camera.entity.user.User

interface ProfileContract {
    interface ProfilePresenter : Startable {
        /**
         * Opens user's personal website if exists.
         */
        fun openWebsite()

        fun loadProfile()

        fun refreshData()

        /**
         * The implementation names this parameter url and only checks it for null before handing
         * it on.
         */
        fun uploadBackground(localPath: String?)

        fun setPrivateImageVisible(visible: Boolean)

        fun updateFollow(following: Boolean)

        fun showUnfollowed()

        fun loadUser()

        fun showFullPicture()

        fun onFollowClick()

        fun onMenuClick()

        fun checkFollowState()

        fun onUnfollow()

        fun onPause()
    }

    interface ProfileView2 : Callback<ProfilePresenter> {
        fun showUser(user: User)

        fun showProfile(uid: String, isVip: Boolean)

        fun showFollowUpdate(succeed: Boolean)

        fun showUrl(url: String)

        /**
         * Indicates showing an error message.
         * @param messageId message id in string resources.
         */
        fun showMessage(messageId: Int)

        fun showFollowError()

        fun showFollowState(isVip: Boolean, followed: Boolean)

        fun showAlreadyFollowed()

        fun showUserInfo(user: User)

        fun showFollowButton()

        fun showFollowing()

        fun showNotFollowing()

        fun showUnfollowError()

        fun setLoading(loading: Boolean)

        fun showPicture(user: User)

        fun showPrivateImage(visible: Boolean)

        fun showPrivateImageError()

        fun openUrl(url: String)

        /**
         * ProfileDetailPresenter checks this in request callbacks before it ends a counted request
         * or shows its result.
         */
        fun isActive(): Boolean

        fun showMenu(user: User)
    }

}
