package app.filter.api;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

/**
 * Both the argument and the result may be null, so callers must check before calling createFilter.
 */
public interface ImageLoader {
    /**
     * return params for making filter from uri
     */
    @Nullable
    FilterParams loadParams(@Nullable Uri fileUri);
}
