package app.feed.request2

import android.os.Looper
import app.feed.request.FeedRequestContext
import app.feed.request.FeedSchema
import app.feed.request.RequestCallback
import app.feed.request.RequestHandler
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmList

/**
 * Loads the next page of one kind of feed into its request context. Each kind asks the backend
 * for its own list; storing the page is shared: its items are appended to the context, whose
 * page info then points past them.
 */
abstract class FeedPageRequest : RequestHandler {

    /** The page after paging (null: the first page) of the feed that sourceId names. */
    protected abstract fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>>

    /** The page of the context's feed after [paging]; by default read from its source id. */
    protected open fun fetchPage(requestContext: FeedRequestContext, paging: String?): Single<PagedResponse<Feed>> =
            fetchPage(requestContext.sourceId, paging)

    /** The arguments after the type in a source id: "album@u1@7" gives [u1, 7]. */
    protected fun arguments(sourceId: String) = sourceId.split("@").drop(1).filter { it.isNotEmpty() }

    override fun handle(requestContext: FeedRequestContext, realm: Realm, loadFromServer: Boolean, callback: RequestCallback) {
        if (!loadFromServer) {
            // The pages already stored stand.
            callback.onResult(true, requestContext)
            return
        }
        // The page is stored on the thread that asked, with its own realm.
        val caller = AndroidSchedulers.from(Looper.myLooper() ?: Looper.getMainLooper())
        fetchPage(requestContext, requestContext.referrer)
                .subscribeOn(Schedulers.io())
                .observeOn(caller)
                .subscribe({ page ->
                    var stored = requestContext
                    realm.executeTransaction {
                        // FeedRequestHelper hands in an unmanaged copy: its state goes onto the
                        // stored context, whose image list the lists show.
                        if (!requestContext.isManaged) {
                            stored = FeedRequestContext.findOrCreate(realm, requestContext.sourceId)
                            stored.copyFromRealm(realm, requestContext)
                        }
                        val items = RealmList<FeedSchema>()
                        page.data.orEmpty().filterNotNull().forEach {
                            items.add(realm.copyToRealm(FeedSchema.from(realm.copyToRealmOrUpdate(it), stored.sourceId)))
                        }
                        stored.appendImages(items)
                        stored.applyPageInfo(page.pageInfo)
                        stored.loaded = true
                    }
                    callback.onResult(true, stored)
                }, { callback.onResult(false, requestContext) })
    }
}
