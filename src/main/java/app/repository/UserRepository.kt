package app.repository

import app.network.UserApi
import app.storage.realm.RealmCache
import com.by.butter.camera.entity.FollowingReq
import com.by.butter.camera.entity.user.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.net.callback.ErrorObserver
import app.feed.request.FeedRequestHelper
import app.feed.request.RequestCallback
import app.model.AccountManager
import io.reactivex.Single

/** The users' data as the feed items read it; handed to each feed item view by the ViewProcessor. */
class UserRepository {

    /**
     * Whether the artwork page shows all it has: for a signed-in user it loads the template and
     * the author's follow state, and plays videos without the Wi-Fi setting's check.
     */
    fun isAutoPlay(): Boolean = AccountManager.isLoggedIn()

    /** Whether the signed-in user follows uid, as the cached user says. */
    fun isFollowed(uid: String?): Boolean {
        if (uid == null) return false
        return RealmCache.getRealm()?.where(User::class.java)?.equalTo("id", uid)?.findFirst()?.isFollowed == true
    }

    /**
     * Follows (or unfollows) uid on the backend; once it answers, the cached user is marked and
     * listener told.
     */
    fun follow(uid: String?, follow: Boolean, listener: ApiCallbacks.OnSuccessListener?) {
        val request = if (follow) UserApi.INSTANCE.follow(FollowingReq(uid)) else UserApi.INSTANCE.unfollow(uid)
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorObserver() {
                    override fun onComplete() {
                        val realm = RealmCache.getRealm()
                        realm?.where(User::class.java)?.equalTo("id", uid)?.findFirst()?.let { user ->
                            realm.executeTransaction { user.isFollowed = follow }
                        }
                        listener?.onSuccess()
                    }
                })
    }

    /** The user uid as the backend answers it. */
    fun fetchUser(uid: String): Single<User> = UserApi.INSTANCE.getUser(uid)

    /** Keeps user, as the backend sent it, in the cache realm, where getUser finds it. */
    fun saveUser(user: User) {
        RealmCache.getRealm()?.executeTransaction { it.copyToRealmOrUpdate(user) }
    }

    /** The cached (managed) user uid; null when none is kept. */
    fun getUser(uid: String): User? = RealmCache.getRealm()?.where(User::class.java)?.equalTo("id", uid)?.findFirst()

    /** An unmanaged copy of the cached user, to hand on outside the realm. */
    fun copyUser(user: User): User? = RealmCache.getRealm()?.copyFromRealm(user)

    /** Whether uid is someone else than the signed-in user. */
    fun isOtherUser(uid: String): Boolean = uid != AccountManager.getUserId()

    /** Loads uid's artworks (the own ones for the signed-in user), from the first page when refresh. */
    fun loadArtworks(refresh: Boolean, uid: String, callback: RequestCallback) {
        if (isOtherUser(uid)) {
            FeedRequestHelper.requestOtherProfile(refresh, uid, true, callback)
        } else {
            FeedRequestHelper.requestWithDefaults(refresh, false, true, callback)
        }
    }

    /**
     * Loads uid's favourites (the museum), from the first page when refresh. The favourites
     * request takes no option for the private-images setting, so showPrivate is not sent.
     */
    fun loadFavorites(refresh: Boolean, uid: String, showPrivate: Boolean, callback: RequestCallback) {
        FeedRequestHelper.requestFavorite(refresh, uid, true, callback)
    }

    /** Marks the cached user uid as followed or not. */
    fun setFollowed(uid: String, followed: Boolean) {
        val realm = RealmCache.getRealm()
        realm?.where(User::class.java)?.equalTo("id", uid)?.findFirst()?.let { user ->
            realm.executeTransaction { user.isFollowed = followed }
        }
    }
}
