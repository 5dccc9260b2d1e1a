package app.common.auth

import android.content.Context
import com.sina.weibo.sdk.auth.Oauth2AccessToken

/**
 * The third-party tokens the app keeps between runs: the Weibo access token that the Weibo
 * authorization screen saves and the login, bind and share screens read.
 */
object AuthStore {

    private const val PREFERENCE_FILE = "auth_store"
    private const val KEY_WEIBO_UID = "weibo_uid"
    private const val KEY_WEIBO_TOKEN = "weibo_token"
    private const val KEY_WEIBO_REFRESH_TOKEN = "weibo_refresh_token"
    private const val KEY_WEIBO_EXPIRES_TIME = "weibo_expires_time"

    @JvmStatic
    fun save(context: Context, token: Oauth2AccessToken) {
        preferences(context).edit()
                .putString(KEY_WEIBO_UID, token.uid)
                .putString(KEY_WEIBO_TOKEN, token.token)
                .putString(KEY_WEIBO_REFRESH_TOKEN, token.refreshToken)
                .putLong(KEY_WEIBO_EXPIRES_TIME, token.expiresTime)
                .apply()
    }

    /** The kept Weibo token, null when none is kept. */
    @JvmStatic
    fun getWeiboToken(context: Context): Oauth2AccessToken? {
        val preferences = preferences(context)
        val token = preferences.getString(KEY_WEIBO_TOKEN, null) ?: return null
        return Oauth2AccessToken().apply {
            uid = preferences.getString(KEY_WEIBO_UID, null)
            this.token = token
            refreshToken = preferences.getString(KEY_WEIBO_REFRESH_TOKEN, null)
            expiresTime = preferences.getLong(KEY_WEIBO_EXPIRES_TIME, 0)
        }
    }

    @JvmStatic
    fun clear(context: Context) {
        preferences(context).edit().clear().apply()
    }

    private fun preferences(context: Context) =
            context.applicationContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
}
