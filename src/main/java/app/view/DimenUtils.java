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
}
