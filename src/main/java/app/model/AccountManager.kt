package app.model

import android.content.Context
import app.debug.DebugSwitcher
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.entity.privilege.Font
import com.by.butter.camera.entity.privilege.Privileges
import app.storage.realm.RealmPersistence
import com.by.butter.camera.entity.user.User
import app.net.callback.SingleResultCallback
import app.network.UserApi
import com.by.butter.camera.entity.user.UserChangesPatch
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.observers.DisposableObserver
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import java.util.Locale

/**
 * The account the app runs under and the region it belongs to.
 */
object AccountManager {

    /** The region code the region-bound data (fonts, say) is matched against. */
    @JvmStatic
    fun currentRegion(): Int = CurrentRegion.get()

    /** The signed-in account's user id, as the login keeps it; null while signed out. */
    @JvmStatic
    fun getUserId(): String? = accountPreferences().getString(KEY_USER_ID, null)

    /** The signed-in account's API token, as the login keeps it; null while signed out. */
    @JvmStatic
    fun getToken(): String? = accountPreferences().getString(KEY_TOKEN, null)

    private const val ACCOUNT_FILE = "account"
    private const val KEY_USER_ID = "uid"
    private const val KEY_TOKEN = "token"

    private fun accountPreferences() =
            ButterApplication.getInstance().getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE)

    /** Forgets the signed-in account's id and token: nobody is signed in afterwards. */
    @JvmStatic
    fun clearAccount() {
        accountPreferences().edit().remove(KEY_USER_ID).remove(KEY_TOKEN).apply()
    }

    /** Whether the current region is mainland China. */
    @JvmStatic
    fun isChinaRegion(): Boolean = CurrentRegion.get() == Font.REGION_MAINLAND

    /** Whether a signed-in account's credentials are kept. */
    @JvmStatic
    fun isLoggedIn(): Boolean = !getUserId().isNullOrEmpty() && !getToken().isNullOrEmpty()

    /**
     * The signed-in user, to callback on the main thread: the one kept in the persistent store,
     * or, when force or none is kept, the one the backend answers, which is then kept.
     */
    fun fetchUser(force: Boolean, callback: SingleResultCallback<User>): Disposable {
        val kept = if (force) null else CurrentRegion.getCurrentUser()?.let { RealmPersistence.realm.copyFromRealm(it) }
        val user = if (kept != null) Single.just(kept) else UserApi.INSTANCE.getMe().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSuccess { keepUser(it) }
        return user.subscribeWith(callback)
    }

    /**
     * Sends patch to the signed-in user's profile; the user the backend answers is kept and goes
     * to callback on the main thread.
     */
    fun updateUser(patch: UserChangesPatch, callback: SingleResultCallback<User>): Disposable =
            UserApi.INSTANCE.updateUser(patch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { keepUser(it) }
                    .subscribeWith(callback)

    private fun keepUser(user: User) {
        RealmPersistence.openRealm().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(user) } }
    }

    /**
     * The current region: Font.REGION_MAINLAND or Font.REGION_OVERSEA, -1 while it is unknown. It
     * is kept in its own preference file so that it outlives the process.
     */
    object CurrentRegion {
        private const val PREFERENCE_FILE = "current_region"
        private const val KEY_REGION = "region"
        private const val UNKNOWN = -1

        private var region = UNKNOWN

        private fun preferences() =
                ButterApplication.getInstance().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)

        /** Reads the region kept from an earlier run. */
        @JvmStatic
        fun init() {
            region = preferences().getInt(KEY_REGION, UNKNOWN)
        }

        /** Works the region out from the device's locale when no earlier run kept one. */
        @JvmStatic
        fun preload() {
            if (region != UNKNOWN) {
                return
            }
            val locale = ButterApplication.getInstance().resources.configuration.locales[0] ?: Locale.getDefault()
            region = if (locale.country == Locale.CHINA.country) Font.REGION_MAINLAND else Font.REGION_OVERSEA
            preferences().edit().putInt(KEY_REGION, region).apply()
        }

        @JvmStatic
        fun get(): Int = region

        /** Forgets the kept region and works it out afresh from the device's locale. */
        @JvmStatic
        fun refresh() {
            region = UNKNOWN
            preferences().edit().remove(KEY_REGION).apply()
            preload()
        }

        /**
         * The signed-in user as the persistent realm keeps it, to observer: the kept one at once when
         * emitKept, the backend's answer (which is then kept) when fetch, and each later change.
         */
        @JvmStatic
        fun observeUser(emitKept: Boolean, fetch: Boolean, observer: DisposableObserver<User>): Disposable {
            val users = RealmPersistence.realm.where(User::class.java).equalTo("id", getUserId() ?: "").findAll()
            return Observable.create<User> { emitter ->
                val listener = RealmChangeListener<RealmResults<User>> { results -> results.firstOrNull()?.let { emitter.onNext(it) } }
                users.addChangeListener(listener)
                emitter.setCancellable { users.removeChangeListener(listener) }
                if (emitKept) {
                    users.firstOrNull()?.let { emitter.onNext(it) }
                }
                if (fetch) {
                    fetchUser(true, object : SingleResultCallback<User>() {})
                }
            }.subscribeWith(observer)
        }

        /** The region as the backend's app_region parameter spells it. */
        @JvmStatic
        fun getRegion(): String = region.toString()

        /** The signed-in account's id; null when nobody is signed in. */
        @JvmStatic
        fun getUid(): String? = getUserId()

        /** The signed-in account's access token; null when nobody is signed in. */
        @JvmStatic
        fun getAccessToken(): String? = getToken()

        /** Keeps the signed-in account's id and token, where getUid and getAccessToken read them. */
        @JvmStatic
        fun setAccount(uid: String, token: String) {
            accountPreferences().edit().putString(KEY_USER_ID, uid).putString(KEY_TOKEN, token).apply()
        }

        @JvmStatic
        fun isAvailable(): Boolean = region != UNKNOWN

        /** Whether the app runs as its mainland edition. */
        @JvmStatic
        fun isMainland(): Boolean = region == Font.REGION_MAINLAND

        /** Whether the home screen is open to the user: only to a signed-in one. */
        @JvmStatic
        fun isMainAvailable(): Boolean = isLoggedIn()

        /** Whether the app runs as its global (overseas) edition. */
        @JvmStatic
        fun global(): Boolean = region == Font.REGION_OVERSEA

        /** The preference file of the flags that hold for everyone in this region. */
        @JvmStatic
        fun getPreferenceName(): String = "global_$region"

        /** The signed-in user as the persistent realm keeps it; null when signed out or not kept. */
        @JvmStatic
        fun getCurrentUser(): User? = getUserId()?.let {
            RealmPersistence.realm?.where(User::class.java)?.equalTo("id", it)?.findFirst()
        }

        /** Keeps user, as the backend sent it, in the persistent realm, where getCurrentUser reads it. */
        @JvmStatic
        fun saveUser(user: User) {
            Realm.getInstance(RealmPersistence.getConfig()).use { realm ->
                realm.executeTransaction { it.copyToRealmOrUpdate(user) }
            }
        }

        /** Activity lifecycle events are logged while debugging. */
        @JvmStatic
        fun isLoggingEnabled(): Boolean = DebugSwitcher.debug
    }

    /** The account data a fresh persistent store starts with: an empty set of privileges. */
    class InitialData : Realm.Transaction {
        override fun execute(realm: Realm) {
            if (realm.where(Privileges::class.java).findFirst() == null) {
                realm.copyToRealmOrUpdate(Privileges())
            }
        }
    }
}
