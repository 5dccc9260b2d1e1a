package app.storage.realm

import io.realm.Realm

/**
 * A record of the persistent store: before it is stored, it copies the values it keeps in
 * properties into the fields the realm stores.
 */
interface PersistableRecord : CacheRecord {

    /** Copies computed properties into stored fields; by default there is nothing to copy. */
    fun persistPropertiesOrFields() {
    }

    override fun doTransaction(realm: Realm) {
        persistPropertiesOrFields()
        realm.copyToRealmOrUpdate(this)
    }
}
