package app.repository

import app.config.ApiConfig
import app.model.AccountManager
import app.net.callback.ErrorObserver
import app.net.callback.SingleResultCallback
import app.network.ImageRecommendationApi
import app.network.UserApi
import app.storage.realm.RealmCache
import com.by.butter.camera.entity.FavoriteReq
import com.by.butter.camera.entity.HyperlinkImageContent
import com.by.butter.camera.entity.HyperlinkTextContent
import com.by.butter.camera.entity.UserBehavior
import com.by.butter.camera.entity.feed.FeedImage
import com.by.butter.camera.entity.user.UserSchema
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.RealmChangeListener
import io.realm.RealmObject

/**
 * The images as the pages read them: kept in the cache realm, loaded from the backend, and their
 * likes, favourites and comment counts changed there and on the backend.
 */
class CommentStore {

    /** Writes the comment count back onto the cached image. */
    fun updateCommentCount(managedId: String?, count: Int) {
        val image = cached(managedId) ?: return
        RealmCache.getRealm().executeTransaction { image.commentCount = count }
    }

    /** The image from the backend; coverOnly is the caller's wish not to play its video at once. */
    @Suppress("UNUSED_PARAMETER")
    fun fetchFeedImage(managedId: String?, coverOnly: Boolean, contextId: String?): Single<FeedImage> =
            ImageRecommendationApi.getFeedImage(managedId, contextId)

    fun toJsonString(image: FeedImage): String = ApiConfig.GsonHolder.gson.toJson(image)

    /** The image the JSON holds, stored in the cache realm (replacing an older copy); null for none. */
    fun parseFeedImage(json: String?): FeedImage? {
        val image = ApiConfig.GsonHolder.gson.fromJson(json, FeedImage::class.java) ?: return null
        val realm = RealmCache.getRealm()
        var managed: FeedImage? = null
        realm.executeTransaction { managed = image.update(it) }
        return managed
    }

    /**
     * Tells callback of the cached image now and on each change; the answer is what
     * cancelFeedImage takes to stop it.
     */
    fun loadFeedImage(image: FeedImage, callback: ApiCallbacks.FeedValueCallback<FeedImage>): Any {
        val listener = RealmChangeListener<FeedImage> { callback.accept(it) }
        image.addChangeListener(listener)
        callback.accept(image)
        return listener
    }

    @Suppress("UNCHECKED_CAST")
    fun cancelFeedImage(image: FeedImage?, request: Any?) {
        if (image != null && request is RealmChangeListener<*>) {
            RealmObject.removeChangeListener(image, request as RealmChangeListener<FeedImage>)
        }
    }

    /** Likes (or unlikes) the image as the signed-in user; once the backend has it, the cached image changes. */
    fun setLike(managedId: String?, liked: Boolean, listener: ApiCallbacks.OnSuccessListener?) {
        val image = cached(managedId)
        val uid = AccountManager.CurrentRegion.getUid()
        val request = if (liked) ImageRecommendationApi.like(managedId, uid, me(uid), image?.contextId)
        else ImageRecommendationApi.unlike(managedId, uid, image?.contextId)
        send(request) {
            cached(managedId)?.let {
                RealmCache.getRealm().executeTransaction { _ ->
                    if (it.isLiked != liked) it.likedCount += if (liked) 1 else -1
                    it.isLiked = liked
                }
            }
            listener?.onSuccess()
        }
    }

    /** Adds the image to (or removes it from) the signed-in user's favourites. */
    fun setFavorite(managedId: String?, favorite: Boolean) {
        val request = if (favorite) UserApi.INSTANCE.addFavorite(FavoriteReq(managedId)) else UserApi.INSTANCE.removeFavorite(managedId)
        send(request) {
            cached(managedId)?.let {
                RealmCache.getRealm().executeTransaction { _ ->
                    if (it.isFavorited != favorite) it.favoritedCount += if (favorite) 1 else -1
                    it.isFavorited = favorite
                }
            }
        }
    }

    /**
     * Loads the image again into the cache realm once the share dialog changed its visibility on
     * the backend, so the page shows it as it now is (the share dialog sends reports itself).
     */
    fun report(managedId: String?, contextId: String?) {
        ImageRecommendationApi.getFeedImage(managedId, contextId ?: cached(managedId)?.contextId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleResultCallback<FeedImage>() {
                    override fun onSuccess(image: FeedImage) {
                        RealmCache.getRealm().executeTransaction { image.update(it) }
                    }
                })
    }

    fun recordView(image: FeedImage) {
        record("view", image.managedId, image.contextId, null)
    }

    fun recordFollow(managedId: String?, followed: Boolean) {
        record("follow", managedId, null, followed)
    }

    fun recordLike(managedId: String?, liked: Boolean, contextId: String?) {
        record("like", managedId, contextId, liked)
    }

    fun recordFavorite(managedId: String?, favorite: Boolean, contextId: String?) {
        record("favorite", managedId, contextId, favorite)
    }

    /** Posts what the user did with the image to the behaviour endpoint. */
    private fun record(type: String, managedId: String?, contextId: String?, value: Boolean?) {
        val behavior = UserBehavior()
        managedId?.let { behavior["imageId"] = it }
        contextId?.let { behavior["sourceId"] = it }
        value?.let { behavior["value"] = it.toString() }
        send(UserApi.INSTANCE.postBehavior(type, behavior)) {}
    }

    private fun cached(managedId: String?): FeedImage? =
            RealmCache.getRealm().where(FeedImage::class.java).equalTo(FeedImage.FIELD_ID, managedId).findFirst()

    /** The signed-in user as lists of users show them. */
    private fun me(uid: String?): UserSchema {
        val user = AccountManager.CurrentRegion.getCurrentUser()
        return UserSchema().apply {
            id = uid
            uri = "butter://user?id=$uid"
            avatar = HyperlinkImageContent().apply {
                imageUrl = user?.avatar?.lowUrl
                uriString = "butter://user?id=$uid"
            }
            content = listOf(HyperlinkTextContent().apply {
                content = user?.name
                this.uri = "butter://user?id=$uid"
            })
        }
    }

    private fun send(request: Completable, onComplete: () -> Unit) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorObserver() {
                    override fun onComplete() {
                        onComplete()
                    }
                })
    }
}
