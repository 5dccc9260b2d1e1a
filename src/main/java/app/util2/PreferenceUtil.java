/*
 * Reads and writes app settings in SharedPreferences, mostly in the single file named by
 * PREFS_NAME and, for the global booleans, in a per-region file whose name
 * AccountManager.CurrentRegion supplies. Most context-based helpers check for a null context first
 * and then return a fallback or do nothing. Every write uses commit, which blocks the calling
 * thread until the value reaches disk.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.model.AccountManager;

/**
 * SharedPreferences 的读写
 *
 */
public class PreferenceUtil {

    public static final boolean defaultFlag = false;

    public static final String PREFS_NAME = "butter_preference";

    /**
     * resetDefaults writes this for the search-history key, so that key stays JSON array text even
     * when it is empty.
     */
    public static final String EMPTY_JSON_ARRAY = "[]";

    /**
     * Null only when context is null, since PREFS_NAME is non-empty.
     */
    @Nullable
    public static SharedPreferences getPreferences(Context context) {
        return getNamedPreferences(context, PREFS_NAME);
    }

    /**
     * 写入string
     *
     * @param context context
     * @param key     键
     * @param value   值
     */
    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // commit writes synchronously and returns a success flag, which is not checked here.
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 获取命名空间，可用来存储多个配置
     *
     * @param context   context
     * @param namespace 命名空间
     * @return 返回指定的 {@link SharedPreferences}
     */
    @Nullable
    public static SharedPreferences getNamedPreferences(Context context, String namespace) {
        // Returns null, instead of opening a file, for a null context or a null or empty
        // namespace.
        if (context == null || TextUtils.isEmpty(namespace)) {
            return null;
        }

        // MODE_MULTI_PROCESS makes Android re-read the file when another process has changed it on
        // disk.
        return context.getSharedPreferences(namespace, Context.MODE_MULTI_PROCESS);
    }

    /**
     * A missing key and a null context both give the empty string.
     */
    public static String getString(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    /**
     * Checks presence only, so a key stored as an empty string or false still counts.
     */
    public static boolean hasKey(Context context, String key) {
        if (context == null) {
            return false;
        }
        return getPreferences(context).contains(key);
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * With a null context this returns true whatever b is; otherwise b is the fallback for a
     * missing key.
     */
    public static boolean getBooleanOrDefault(Context context, String key, boolean b) {
        if (context == null) {
            return true;
        }
        return getPreferences(context).getBoolean(key, b);
    }

    /**
     * -1 doubles as "not set", so a stored -1 looks the same as a missing key; hasKey tells them
     * apart.
     */
    public static long getLongOrMinusOne(Context context, String key) {
        if (context == null) {
            return -1;
        }
        return getPreferences(context).getLong(key, -1);
    }

    public static int getIntOrDefault(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Skips the write when no region is available. The target file belongs to the region, so one
     * key can hold different values in different regions.
     */
    public static void putGlobalBoolean(Context context, String key, boolean value) {
        if (!AccountManager.CurrentRegion.isAvailable()) {
            return;
        }
        getNamedPreferences(context, AccountManager.CurrentRegion.getPreferenceName()).edit().putBoolean(key, value).commit();
    }

    public static long getLongOrDefault(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getLong(key, defaultValue);
    }

    /**
     * defaultFlag is the fallback for a missing key in the region file, while globalDefault is
     * returned without any read when no region is available; e.g. with no region,
     * getGlobalBoolean(ctx, k, false, true) returns true.
     */
    public static boolean getGlobalBoolean(Context context, String key, boolean defaultFlag,
                                           boolean globalDefault
    ) {
        if (!AccountManager.CurrentRegion.isAvailable()) {
            return globalDefault;
        }
        return getNamedPreferences(context, AccountManager.CurrentRegion.getPreferenceName()).getBoolean(key, defaultFlag);
    }

    /**
     * Reset user-defined preferences.
     */
    public static void resetDefaults(Context context) {
        // Each put commits on its own, so the three writes are not one atomic step. The shape key
        // is set to an empty string, search history to an empty JSON array and the private-image
        // key to true.
        putString(context, PreferenceKeys.keyRecentUsedShapePackets, "");
        putString(context, PreferenceKeys.keyEditSearchHistory, EMPTY_JSON_ARRAY);
        putBoolean(context, PreferenceKeys.keyShowPrivateImageInProfile, true);
    }
}
