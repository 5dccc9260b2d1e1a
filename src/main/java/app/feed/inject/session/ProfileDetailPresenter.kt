/*
 * Drives a profile screen for one user id. start shows the header, binds the locally stored user
 * and then fires three background requests. User actions are turned into repository calls whose
 * results are pushed to the view. A counter shared by the request methods keeps the loading
 * indicator up until every counted request has ended. The bound user is watched through a Realm
 * change listener so later changes redraw the view. stop removes that listener and drops the view
 * and user, after which arriving results no longer reach the screen.
 */
package app.feed.inject.session

import app.common.PasteurLog
import app.feed.inject.session.ProfileContract.ProfilePresenter
import app.feed.inject.session.ProfileContract.ProfileView2
import app.feed.request.FeedRequestContext
import app.feed.request.RequestCallback
import app.net.callback.SingleResultCallback
import app.privilege.PrivilegesManager
import app.repository.ApiCallbacks
import app.repository.PreferenceRepository
import app.repository.UserRepository
import app.service.commands.ServiceCommander
import com.by.butter.camera.entity.user.User
import com.bybutter.camera.R
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.RealmChangeListener
import javax.inject.Inject

/**
 * userRepo and preferenceRepo are lateinit and filled by injection, so they must be set before
 * start or any other method reads them, or the access throws.
 */
class ProfileDetailPresenter(private val uid: String,
                             private var view: ProfileView2? = null)
    : ProfilePresenter {

    @Inject
    lateinit var userRepo: UserRepository
    @Inject
    lateinit var preferenceRepo: PreferenceRepository
    /**
     * Managed record from the repository: null until bindUser finds one and null again after stop,
     * and most action methods do nothing while it is null or invalid.
     */
    private var user: User? = null
    /**
     * True from the first beginLoading until the counter reaches zero; refreshData uses it to
     * ignore refreshes while any counted request is pending.
     */
    private var isLoading = false
    // number of pending requests; loading state is reset once it drops to zero
    private var loadingCount = 0

    override fun openWebsite() {
        val url = user?.website
        // isNullOrEmpty excludes both null and "", so the !! below cannot fail.
        if (!url.isNullOrEmpty()) {
            view?.openUrl(url!!)
        }
    }

    override fun loadProfile() {
        // doFinally ends this count on success, error or disposal, so this path always balances
        // its beginLoading.
        beginLoading()
        userRepo.fetchUser(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { endLoading() }
            .subscribe(object : SingleResultCallback<User>() {
                override fun onSuccess(result: User) {
                    userRepo.saveUser(result)
                    // Binds only when nothing is bound yet and the screen is still attached;
                    // otherwise the fetched user is only saved.
                    if (user == null && view != null) {
                        bindUser()
                    }
                }

                override fun onError(e: Throwable) {
                    // Keeps SingleResultCallback's own error handling before logging.
                    super.onError(e)
                    PasteurLog.info(TAG, "occurs error while loading profile ${e.message}")
                }

            })
    }

    override fun refreshData() {
        // Example: start leads to three counted requests, so the count is 3, and any refresh
        // before all three end is ignored.
        if (isLoading) return
        if (!isFollowing) {
            PrivilegesManager.clearPrivileges()
        }
        loadProfile()
        // Both loads are requested with true here, so the error branches in updateFollow and
        // setPrivateImageVisible are not reached from this path.
        updateFollow(true)
        setPrivateImageVisible(true)
    }

    override fun uploadBackground(url: String?) {
        if (url != null) {
            ServiceCommander.uploadProfileBackground(url)
            // Sets the indicator directly without touching the counter; the next time the counter
            // hits zero, resetLoading hides it.
            view?.setLoading(true)
        } else {
            view?.showMessage(R.string.error_value_empty)
        }
    }

    override fun updateFollow(followed: Boolean) {
        beginLoading()
        userRepo.loadArtworks(followed, uid, object : RequestCallback {
            override fun onResult(succeed: Boolean, context: FeedRequestContext?) {
                view?.apply {
                    // A result arriving while the view is gone or inactive neither ends this
                    // request in the counter nor updates the screen.
                    if (isActive()) {
                        endLoading()
                        showFollowUpdate(succeed)
                    }
                }
            }
        })
        // Shown as soon as the request is issued, independent of its result.
        if (!followed) {
            view?.showFollowError()
        }
    }

    override fun showUnfollowed() {
        if (!isFollowing) {
            view?.showFollowButton()
        }
    }

    override fun loadUser() {
        user?.let {
            if (it.isValid) {
                // Shows a copy from copyUser rather than the managed record, and nothing if
                // copyUser returns null.
                userRepo.copyUser(it)?.let { user -> view?.showUser(user) }
            }
        }
    }

    override fun showFullPicture() {
        user?.let {
            if (it.isValid) {
                view?.showPicture(it)
            }
        }
    }

    override fun onFollowClick() {
        user?.let {
            // This return leaves onFollowClick itself, not only the let block.
            if (!it.isValid) return
            if (!it.isFollowed) {
                follow(it.id!!)
            } else {
                view?.showAlreadyFollowed()
            }
        }
    }

    override fun onMenuClick() {
        user?.let {
            if (it.isValid) {
                view?.showMenu(it)
            }
        }
    }

    override fun checkFollowState() {
        if (isFollowing) {
            view?.showFollowing()
        } else {
            view?.showNotFollowing()
        }
    }

    override fun start() {
        PasteurLog.info("ProfileFragment", "presenter start")
        // Order: header from uid first, then bindUser draws any stored user at once, then
        // refreshData asks the network.
        view?.showProfile(uid, isFollowing)
        bindUser()
        refreshData()
    }

    override fun stop() {
        user?.run {
            removeAllChangeListeners()
        }

        // With view null, every later view?. call is skipped.
        view = null
        user = null
    }

    override fun onUnfollow() {
        unfollow(uid)
    }

    override fun onPause() {
        // Ends one count. Example: two pending gives 1 and the indicator stays; none pending gives
        // -1, which resetLoading puts back to 0.
        endLoading()
    }

    /**
     * Asks the repository again on every read.
     */
    private val isFollowing: Boolean
        get() = userRepo.isOtherUser(uid)

    override fun setPrivateImageVisible(visible: Boolean) {
        beginLoading()
        // Passes the stored preference along with the requested visibility.
        userRepo.loadFavorites(visible, uid, isPrivateImageShown, object : RequestCallback {
            override fun onResult(succeed: Boolean, context: FeedRequestContext?) {
                view?.apply {
                    if (isActive()) {
                        endLoading()
                        showPrivateImage(succeed)
                    }
                }
            }
        })

        if (!visible) {
            view?.showPrivateImageError()
        }
    }

    private val isPrivateImageShown: Boolean
        get() = preferenceRepo.getBoolean("show_private_image_in_profile_page", true)


    private fun resetLoading() {
        loadingCount = 0
        isLoading = false
        view?.setLoading(false)
    }

    /**
     * Example: count 3 returns at 2 and 1, and only the call reaching 0 or below resets the state
     * and hides the indicator.
     */
    private fun endLoading() {
        loadingCount--
        if (loadingCount > 0) {
            return
        }
        resetLoading()
    }

    private fun beginLoading() {
        loadingCount++
        isLoading = true
        view?.setLoading(true)
    }

    private fun follow(userId: String) {
        userRepo.follow(userId, true, object : ApiCallbacks.OnSuccessListener {
            override fun onSuccess() {
                userRepo.setFollowed(userId, true)
                // Only success has a listener here, so a failed follow never reaches the view.
                view?.showFollowState(isFollowing, true)
            }
        })
    }

    private fun unfollow(userId: String) {
        userRepo.follow(userId, false, object : ApiCallbacks.OnSuccessListener {
            override fun onSuccess() {
                userRepo.setFollowed(userId, false)
                view?.showFollowState(isFollowing, false)
            }
        })
    }

    private fun bindUser() {
        // With an empty uid nothing is bound and user keeps its previous value.
        if (uid.isEmpty()) {
            view?.showFollowing()
            return
        }
        user = userRepo.getUser(uid)
        user?.apply {
            PasteurLog.info(TAG, "managed user is NOT null")
            addChangeListener(object : RealmChangeListener<User> {
                override fun onChange(user: User) {
                    // updateViews reads the presenter's user field, not this argument; when the
                    // record is no longer valid, the view is only told showFollowing.
                    if (user.isValid) {
                        PasteurLog.info(TAG, "user changed, name: ${user.name}")
                        user.invalidate()
                        updateViews()
                    } else view?.showFollowing()
                }
            })
            updateViews()
        } ?: PasteurLog.info(TAG, "managed user IS null")
    }

    /**
     * Needs user non-null for the !! calls: it is called only from bindUser right after user is
     * set, and from its listener, which stop removes before clearing user.
     */
    private fun updateViews() {
        view?.run {
            showUserInfo(user!!)
        }
        view?.apply {
            // Reads isFollowing once into a local for this call.
            val isFollowing = isFollowing
            showFollowState(isFollowing, user!!.isFollowed)
        }
    }

    companion object {
        const val TAG = "ProfileDetailPresenter"
    }
}
