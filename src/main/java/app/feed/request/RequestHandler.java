/*
 * A single-method contract that each feed type implements to serve one request and report the
 * outcome through the callback.
 */
package app.feed.request;

import io.realm.Realm;

public interface RequestHandler {
    void handle(FeedRequestContext requestContext,
                Realm realm, boolean loadFromServer, RequestCallback callback);
}
