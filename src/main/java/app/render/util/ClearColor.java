/*
 * Clears the bound framebuffer's colour and depth buffers to a colour given as a packed ARGB int
 * or as float channels, with checked variants that fall back to opaque black when the Config flag
 * is off.
 */
package app.render.util;

import android.graphics.Color;
import android.opengl.GLES20;

import app.render.Config;

public final class ClearColor {
    public static final ClearColor INSTANCE = new ClearColor();

    /**
     * GPU 呼び出しタイミング: GL スレッド。
     */
    public final void clearWithColor(int color) {
        // Each 0–255 channel becomes 0..1, e.g. 0x80 → 128/255 ≈ 0.502.
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float a = Color.alpha(color) / 255f;

        clearToColor(r, g, b, a);
    }

    /**
     * GPU 呼び出しタイミング: GL スレッド。
     */
    public final void clearWithColorChecked(int color) {
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float a = Color.alpha(color) / 255f;

        clearToColorChecked(r, g, b, a);
    }

    /**
     * GPU 呼び出しタイミング: GL スレッド。
     */
    public final void clearToColorChecked(float r, float g, float b, float a) {
        // With the flag off the requested colour is ignored and opaque black is used.
        if (Config.Flags.isClearEnabled()) {
            clearToColor(r, g, b, a);
        } else {
            clearToBlack();
        }
    }

    /**
     * GPU 呼び出しタイミング: GL スレッド。
     */
    public final void clearToBlack() {
        clearToColor(0f, 0f, 0f, 1f);
    }

    public final void clearToColor(float r, float g, float b, float a) {
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
}
