package app.feed.request

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The last change of a request context's image list, kept in the realm beside the context: the
 * list showing the context (feed.adapter.FeedAdapter) listens to this record and updates the
 * changed range, or everything when it missed a change.
 */
open class FeedAdapter : RealmObject() {

    /** The id of the request whose list this is. */
    @PrimaryKey
    var id: String? = null

    /** [TYPE_REMOVED], [TYPE_INSERTED] or [TYPE_CHANGED]. */
    var type: Int = TYPE_CHANGED

    /** The first changed position of the image list. */
    var position: Int = 0

    /** How many items changed from [position] on. */
    var count: Int = 0

    /** Counts the changes, so that a listener can tell when it missed one. */
    var sequence: Int = 0

    private fun record(type: Int, position: Int, count: Int) {
        this.type = type
        this.position = position
        this.count = count
        sequence++
    }

    fun notifyRemoved(index: Int) {
        record(TYPE_REMOVED, index, 1)
    }

    fun notifyDataChanged() {
        record(TYPE_CHANGED, 0, 0)
    }

    /** Both ends are inclusive. */
    fun notifyRangeInserted(start: Int, end: Int) {
        record(TYPE_INSERTED, start, end - start + 1)
    }

    companion object {
        const val TYPE_REMOVED = 0
        const val TYPE_INSERTED = 1
        const val TYPE_CHANGED = 2

        /** Stores a new adapter record for the request; realm must be in a transaction. */
        @JvmStatic
        fun create(realm: Realm, requestId: String): FeedAdapter =
                realm.copyToRealmOrUpdate(FeedAdapter().also { it.id = requestId })
    }
}
