package app.resource;

import com.bybutter.skia.ResHelper;

/**
 * Keeps the text renderer's resource cache within a byte budget.
 */
public final class ResourceReleaser {
    private ResourceReleaser() {
    }

    /** Releases what the renderer caches beyond maxBytes, and keeps it under that from now on. */
    public static void release(long maxBytes) {
        ResHelper.setCacheLimit(maxBytes);
    }
}
