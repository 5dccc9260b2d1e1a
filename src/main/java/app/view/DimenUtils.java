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

    /** The pixels that the given density-independent pixels take on the context's screen. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
