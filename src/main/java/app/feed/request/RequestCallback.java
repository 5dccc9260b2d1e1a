package app.feed.request;

import androidx.annotation.Nullable;

/**
 * Callback of a feed request.
 */
public interface RequestCallback {
    /**
     * On request complete
     *
     * @param success        whether the request succeeded
     * @param requestContext the request context
     */
    void onResult(boolean success, @Nullable FeedRequestContext requestContext);
}
