package app.shared.core.common.account

import app.model.AccountManager
import app.storage.realm.RealmPersistence
import com.by.butter.camera.entity.user.User

/**
 * The signed-in account's session: the API token it runs under, and the user it keeps.
 */
class SessionManager private constructor() {

    /** The signed-in account's API token; null while nobody is signed in. */
    val token: String?
        get() = AccountManager.getToken()

    /** Ends the session: the account's id and token are forgotten. */
    fun clearSession() {
        AccountManager.clearAccount()
    }

    /** Starts the signed-out session afresh: the users the persistent realm kept are dropped. */
    fun resetSession() {
        RealmPersistence.realm.executeTransaction { it.delete(User::class.java) }
    }

    companion object {
        @JvmStatic
        val instance = SessionManager()
    }
}
