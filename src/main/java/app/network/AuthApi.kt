package app.network

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * Sign-in calls over AccountService, as UserApi is over UserService: a token for a login type, a
 * new account, and whether the current account has a mobile number bound.
 */
object AuthApi {

    private val service: AccountService = ServiceFactory.createService(AccountService::class.java)

    /** Answers the LoginInfo JSON (uid and access token) for the credentials in params. */
    fun login(type: String, params: Map<String, String>): Single<ResponseBody> = service.createToken(type, params)

    /** Answers the new account's LoginInfo JSON. */
    fun register(type: String, params: Map<String, String>): Single<ResponseBody> = service.register(type, params)

    /** Completes when the current account has a mobile number bound, fails otherwise. */
    fun checkMobileBind(): Completable = service.getMobileAuth()
}
