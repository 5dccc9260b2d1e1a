package app.data

import io.realm.Realm
import io.realm.RealmModel

/**
 * Lookups shared by the stores.
 */
object RealmQueries {

    /** The first stored object of clazz whose field holds value. */
    @JvmStatic
    fun <T : RealmModel> findByField(realm: Realm, clazz: Class<T>, field: String, value: String?): T? =
            realm.where(clazz).equalTo(field, value).findFirst()
}
