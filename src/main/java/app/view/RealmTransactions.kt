package app.view

import io.realm.Realm

/**
 * Runs one transaction on a realm instance and closes the instance afterwards.
 */
object RealmTransactions {

    @JvmStatic
    fun executeTransaction(realm: Realm, transaction: (Realm) -> Unit) {
        realm.use {
            it.executeTransaction { inTransaction -> transaction(inTransaction) }
        }
    }
}
