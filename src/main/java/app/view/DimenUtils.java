package app.view;

import android.content.Context;

/**
 * Dimension lookups in pixels.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /** The width of the context's screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int getDimensionPixelOffset(Context context, int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    /** The screen's height, in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen's longer side, in pixels. */
    public static int getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** The pixels that the given density-independent pixels take on the context's screen. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
