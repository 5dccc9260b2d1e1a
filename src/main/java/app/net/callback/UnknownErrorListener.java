/*
 * Receives failures that ServiceErrorHandler could not classify; the throwable may be null.
 */
package app.net.callback;

import org.jetbrains.annotations.Nullable;

public interface UnknownErrorListener {
    void onUnknownError(@Nullable Throwable e);
}
