/*
 * Declares the account routes for Retrofit: verification codes, registration, login tokens, auth
 * bindings, email and SMS security, country codes and mobile auth. Completable methods only signal
 * success or failure and ignore any body, while register and createToken hand back the raw
 * ResponseBody for the caller to parse.
 */
package app.network

import app.net.callback.ErrorBody
import com.by.butter.camera.entity.account.Binding
import com.by.butter.camera.entity.account.CountryCodeItem
import com.by.butter.camera.entity.account.VerificationCodeContext
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AccountService {

    @GET("/v4/accounts/verification/{type}/{countryCode}/{phoneNumber}")
    fun getVerificationCode(@Path("type") type: String,
                            @Path("countryCode") countryCode: String?,
                            @Path("phoneNumber") phoneNumber: String?,
                            @Query("signature") signature: String?): Single<VerificationCodeContext>

    /**
     * Register a new account.
     */
    @POST("/v4/accounts/{registerType}")
    fun register(@Path("registerType") registerType: String,
                 @Body body: Map<String, String>): Single<ResponseBody>

    /**
     * Get an account by phone number.
     */
    @GET("/v4/accounts/phone-numbers/{countryCode}/{phoneNumber}")
    fun getAccountByPhone(@Path("countryCode") countryCode: String?,
                          @Path("phoneNumber") phoneNumber: String?): Single<ErrorBody>

    /**
     * Create a token for the given login type.
     */
    @POST("/v4/accounts/me/token/{loginType}")
    fun createToken(@Path("loginType") loginType: String,
                    @Body body: Map<String, String>): Single<ResponseBody>

    /**
     * Get all bindings of current account.
     */
    @GET("/v4/accounts/me/auth")
    fun getBindings(): Single<List<Binding>>

    /**
     * Bind one auth type to current account.
     */
    @POST("/v4/accounts/me/auth/{bindType}")
    fun bind(@Path("bindType") bindType: String?,
             @Body body: Map<String, String>): Completable

    /**
     * Unbind one auth type from current account.
     */
    @DELETE("/v4/accounts/me/auth/{bindType}")
    fun unbind(@Path("bindType") bindType: String?): Completable

    /**
     * Get a email security info of an email address.
     */
    @GET("/v4/accounts/me/security/email")
    fun getEmailSecurity(@Query("email") email: String?): Single<ErrorBody>

    /**
     * Update the security of the phone number of the current account.
     */
    @PUT("/v4/accounts/me/security/sms")
    fun updateSmsSecurity(@Body body: Map<String, String>): Completable

    @GET("/v4/accounts/verification/countryCode")
    fun getCountryCodes(): Single<List<CountryCodeItem>>

    /**
     * The response body is discarded; only the status decides between completion and error.
     */
    @GET("/v4/accounts/me/mobile-auth")
    fun getMobileAuth(): Completable

    /**
     * These strings duplicate the annotation literals above rather than feeding them, so changing
     * a route means editing both the annotation and its constant.
     */
    companion object Paths {

        const val AUTH_PATH = "/v4/accounts/me/auth"
        const val BIND_PATH = "/v4/accounts/me/auth/{bindType}"
        const val TOKEN_PATH = "/v4/accounts/me/token/{loginType}"
        const val EMAIL_SECURITY_PATH = "/v4/accounts/me/security/email"
        const val SMS_SECURITY_PATH = "/v4/accounts/me/security/sms"
        const val PHONE_NUMBER_PATH = "/v4/accounts/phone-numbers/{countryCode}/{phoneNumber}"
        const val VERIFICATION_PATH = "/v4/accounts/verification/{type}/{countryCode}/{phoneNumber}"
        const val REGISTER_PATH = "/v4/accounts/{registerType}"
        const val COUNTRY_CODE_PATH = "/v4/accounts/verification/countryCode"
        const val MOBILE_AUTH_PATH = "/v4/accounts/me/mobile-auth"

    }

}
