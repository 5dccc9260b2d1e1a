/*
 * Opens an EGL display and an OpenGL ES 2 context in the constructor, then creates window surfaces
 * on that context, makes them current, swaps them and destroys them. If any step of the setup
 * fails, the core keeps its defaults (EGL_NO_CONTEXT, a null config), so createWindowSurface
 * returns null and the methods that take a surface do nothing with it. release tears the display
 * down and takes the core out of SHARED only while SHARED still points at it.
 */
package app.util3;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import app.common.PasteurLog;

import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.Nullable;

/**
 * An EGL display and an OpenGL ES 2 context (RGBA 8888, recordable, so encoder surfaces can use
 * it), optionally sharing another context's objects. SHARED holds the core of the renderer's GL
 * thread, whose textures the other outputs draw from.
 */
public final class EglCore {
    public static final String TAG = "EglCore";
    /**
     * release clears this only when it still holds the core being released, so a core set here
     * later is left in place.
     */
    public static final AtomicReference<EglCore> SHARED = new AtomicReference<>();
    /**
     * The EGL_RECORDABLE_ANDROID config attribute, for which EGL14 has no constant.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public EGLConfig config;

    /**
     * With a null sharedContext the new context shares objects with no other context.
     */
    public EglCore(@Nullable EGLContext sharedContext) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major version to index 0 and the minor to index 1.
        int[] version = new int[2];
        if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            // Without a display (no GL here) the core stays without a context.
            PasteurLog.warn(TAG, "unable to initialize EGL14");
            return;
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // The call can succeed yet match no config, so count is checked too; otherwise configs[0]
        // would be null.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            PasteurLog.warn(TAG, "unable to find an RGBA8888 ES2 EGL config");
            return;
        }
        config = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        EGLContext created = EGL14.eglCreateContext(display, config,
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        if (created != null) {
            context = created;
        }
    }

    @Nullable
    public EGLSurface createWindowSurface(Object surface) {
        // A failed setup leaves config null: callers get a null surface, which makeCurrent,
        // swapBuffers and releaseSurface all accept.
        if (config == null) {
            return null;
        }
        return EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
    }

    public void makeCurrent(@Nullable EGLSurface surface) {
        if (surface == null) {
            return;
        }
        // The same surface is bound for drawing and for reading.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            PasteurLog.warn(TAG, "eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers(@Nullable EGLSurface surface) {
        // A null surface gives false without calling EGL.
        return surface != null && EGL14.eglSwapBuffers(display, surface);
    }

    public void releaseSurface(@Nullable EGLSurface surface) {
        if (surface != null) {
            EGL14.eglDestroySurface(display, surface);
        }
    }

    public void release() {
        if (display != null && display != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound from this thread before it is destroyed, then the thread's
            // EGL state is released and the display terminated.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        SHARED.compareAndSet(this, null);
        // With the display reset, a second release skips the EGL calls above.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }
}
