/*
 * Tracks whether the account has a mobile number bound and routes the user after a login.
 * authorize asks AuthApi on an IO thread and AuthCallback records the answer on the main thread in
 * bound, which hasBindMobile exposes. onLoginSuccess stores the account, then opens either the
 * named recommendation screen or the login result's dialog link before finishing the activity.
 */
package app.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import app.common.PasteurLog
import app.model.AccountManager
import app.net.callback.ErrorObserver
import app.network.AuthApi
import app.util2.IntentFactory
import app.view.IntentLauncher
import com.by.butter.camera.entity.account.LoginInfo

object MobileAuthManager {

    private const val TAG = "MobileAuthManager"

    /**
     * Volatile so a value written by the main-thread callback is seen by readers on other threads.
     */
    @Volatile
    private var bound = false

    @get:JvmName("hasBindMobile")
    val hasBindMobile: Boolean
        get() = bound

    fun authorize() {
        // Once bound is true, no further check runs; only a failed check sets it back to false.
        if (bound) {
            return
        }
        AuthApi.checkMobileBind()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(AuthCallback())
    }

    fun onLoginSuccess(activity: Activity, loginInfo: LoginInfo) {
        val uid = loginInfo.uid
        val token = loginInfo.accessToken
        val dialog = loginInfo.dialog
        PasteurLog.info(TAG, "onSuccess: uid: $uid, dialog: $dialog")
        // Both uid and accessToken must be non-null; the !! operators throw otherwise, before any
        // navigation.
        AccountManager.CurrentRegion.setAccount(uid!!, token!!)
        if (dialog == null) {
            val intent = IntentFactory.fromName("recommendation")
            activity.startActivity(intent)
        } else {
            // A dialog with a null uri launches nothing, yet the activity is still finished below.
            dialog.uri?.let { uri ->
                val intent = IntentFactory.create(Uri.parse(uri))
                IntentLauncher.launch(activity, intent)
            }
        }
        activity.finish()
    }

    private class AuthCallback : ErrorObserver() {
        override fun onComplete() {
            bound = true
        }

        @SuppressLint("MissingSuperCall")
        override fun onError(e: Throwable) {
            PasteurLog.info(TAG, "user has not been authorized")
            bound = false
        }
    }

}
