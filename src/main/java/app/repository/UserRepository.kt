package app.repository

import app.network.UserApi
import app.storage.realm.RealmCache
import app.util2.PreferenceUtil
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.R
import com.by.butter.camera.entity.FollowingReq
import com.by.butter.camera.entity.user.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.net.callback.ErrorObserver

/** The users' data as the feed items read it; handed to each feed item view by the ViewProcessor. */
class UserRepository {

    /**
     * Whether videos play on their own on any network: the user has turned off the setting that
     * keeps auto-play to Wi-Fi.
     */
    fun isAutoPlay(): Boolean {
        val context = ButterApplication.getInstance()
        return !PreferenceUtil.getBooleanOrDefault(context, context.getString(R.string.preference_auto_play_video), true)
    }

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
}
