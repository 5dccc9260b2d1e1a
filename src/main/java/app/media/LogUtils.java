/*
 * Passes debug and warning messages straight to Android's Log under the caller's tag.
 */
package app.media;

import android.util.Log;

/**
 * Logcat output of the media code.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
