package app.feed.request

import androidx.recyclerview.widget.RecyclerView
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

/**
 * Ties a feed's request context to the list that shows it, so that changes to the context's
 * images reach the list. The list itself is not stored.
 */
open class FeedAdapter : RealmObject() {

    /** The id of the request whose list this is. */
    @PrimaryKey
    var id: String? = null

    @Ignore
    var listAdapter: RecyclerView.Adapter<*>? = null

    fun notifyRemoved(index: Int) {
        listAdapter?.notifyItemRemoved(index)
    }

    fun notifyDataChanged() {
        listAdapter?.notifyDataSetChanged()
    }

    /** Both ends are inclusive. */
    fun notifyRangeInserted(start: Int, end: Int) {
        listAdapter?.notifyItemRangeInserted(start, end - start + 1)
    }

    companion object {
        /** Stores a new adapter record for the request; realm must be in a transaction. */
        @JvmStatic
        fun create(realm: Realm, requestId: String): FeedAdapter =
                realm.copyToRealmOrUpdate(FeedAdapter().also { it.id = requestId })
    }
}
