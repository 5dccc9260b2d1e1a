package app.base.lib.core.data.calvirel.model

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One Calvirel session in CalvirelService's realm with the crumbs logged in it not yet sent; index
 * is the place the next crumb takes.
 */
open class RealmSession : RealmObject() {
    @PrimaryKey
    var sessionId: String = ""
    var createdAt: Long = 0
    var index: Int = 0
    var crumbs: RealmList<RealmCrumb> = RealmList()

    /** The session's crumbs as events, in the order they were logged. */
    val events: List<CrumbEvent>
        get() = crumbs.sortedBy { it.index }.map { it.event }

    /**
     * Deletes this session's crumbs from the realm (in its transaction), this object being a
     * stored session or a copy of one; gives the number deleted.
     */
    fun removeCrumbs(realm: Realm): Int {
        val stored = realm.where(RealmCrumb::class.java)
                .`in`("id", crumbs.map { it.id }.toTypedArray())
                .findAll()
        val count = stored.size
        stored.deleteAllFromRealm()
        return count
    }
}
