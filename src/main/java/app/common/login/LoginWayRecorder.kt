package app.common.login

import android.content.Context

/**
 * Keeps the way the user last signed in (1 mobile, 2 email, 3 weibo, 4 qq, 5 wechat, 6
 * facebook), so the login screen can open on it next time; 0 when nothing is kept.
 */
object LoginWayRecorder {

    private const val PREFERENCE_FILE = "login_way"
    private const val KEY_TYPE = "login_type"

    fun record(context: Context, type: Int) {
        preferences(context).edit().putInt(KEY_TYPE, type).apply()
    }

    fun getLoginType(context: Context): Int = preferences(context).getInt(KEY_TYPE, 0)

    private fun preferences(context: Context) =
            context.applicationContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE)
}
