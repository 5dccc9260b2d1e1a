package app.storage.realm

import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmModel

/**
 * A record the app keeps in a realm as a copy of what the backend serves.
 */
interface CacheRecord : RealmModel {

    /** Fetches the record from the backend; revision is the cache size the caller asked for. */
    fun getObservable(revision: Int): Single<out CacheRecord>

    /** Stores this record in realm, inside a transaction. */
    fun doTransaction(realm: Realm) {
        realm.copyToRealmOrUpdate(this)
    }
}
