package app.gl.egl;

import android.opengl.EGLSurface;
import android.view.Surface;

import app.util3.EglCore;

import org.jetbrains.annotations.Nullable;

/**
 * A window surface of an EGL core: drawing goes to the given Surface after makeCurrent and shows
 * on swapBuffers. Without a core (no shared GL context yet) it draws nowhere.
 */
public final class EglSurface {
    @Nullable
    public final EglCore core;
    @Nullable
    public final EGLSurface eglSurface;
    public final Surface surface;
    public final boolean releaseSurface;
    public final boolean releaseCore;

    public EglSurface(@Nullable EglCore core, Surface surface, boolean releaseSurface, boolean releaseCore) {
        this.core = core;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        this.releaseCore = releaseCore;
        this.eglSurface = core != null ? core.createWindowSurface(surface) : null;
    }

    public void makeCurrent() {
        if (core != null) {
            core.makeCurrent(eglSurface);
        }
    }

    public boolean swapBuffers() {
        return core != null && core.swapBuffers(eglSurface);
    }

    public void release() {
        if (core != null) {
            core.releaseSurface(eglSurface);
            if (releaseCore) {
                core.release();
            }
        }
        if (releaseSurface && surface != null) {
            surface.release();
        }
    }
}
