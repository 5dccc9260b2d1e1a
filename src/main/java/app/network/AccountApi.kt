package app.network

import app.net.callback.ErrorBody
import com.by.butter.camera.entity.account.VerificationCodeContext
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * Account calls over AccountService: registering, signing in, verification codes and password
 * resets.
 */
object AccountApi {

    private val service: AccountService = ServiceFactory.createService(AccountService::class.java)

    fun register(type: String, params: Map<String, String>): Single<ResponseBody> = service.register(type, params)

    fun login(type: String, params: Map<String, String>): Single<ResponseBody> = service.createToken(type, params)

    /** Asks the server to mail a password reset to email. */
    fun resetPassword(email: String?): Single<ErrorBody> = service.getEmailSecurity(email)

    /** Has a fresh verification code sent to the mobile number, for the purpose type names. */
    fun sendVerificationCode(type: String, countryCode: String?, mobile: String?): Single<VerificationCodeContext> =
            service.getVerificationCode(type, countryCode, mobile, null)

    /** Sets a new password for the account of the mobile number in params, checked by its code. */
    fun resetPasswordByMobile(params: Map<String, String>): Completable = service.updateSmsSecurity(params)
}
