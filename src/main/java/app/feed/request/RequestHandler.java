package app.feed.request;

import app.bubble.proxy.a0;

/**
 * Implementations are chosen by key type through FeedRequestKeys.HANDLERS.
 */
public interface RequestHandler {
    void handle(FeedRequestContext requestContext,
                a0 realm, boolean loadFromServer, RequestCallback callback);
}
