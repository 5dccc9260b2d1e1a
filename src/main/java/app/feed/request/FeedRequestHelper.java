package app.feed.request;

import android.content.Context;

import app.storage.realm.RealmCache;
import app.storage.realm.RealmHandlerThread;

import io.realm.Realm;

/**
 * Helper to launch feed requests.
 */
public class FeedRequestHelper {
    public static final String TAG = "FeedRequestHelper";

    /**
     * The key becomes "other_profile@" plus the user id. loadByActive is always false and uploaded
     * images are kept.
     */
    public static void requestOtherProfile(final boolean resetMode, final String userId,
                                            final boolean loadFromRemote,
                                            final RequestCallback callback) {
        requestWithKey(resetMode, false,
                FeedRequestKeys.otherProfileKey(userId), loadFromRemote, callback);
    }

    /**
     * A request for loading the public feed
     *
     * @param resetMode if true, the feed list will be
     *                  reset before we get the request result.
     * @param loadFromRemote Whether this request will load data from remote.
     */
    public static void requestPublic(final boolean resetMode,
                                      final boolean loadFromRemote,
                                      final RequestCallback callback) {
        requestWithKey(resetMode, false, FeedRequestKeys.publicKey(),
                loadFromRemote, callback);
    }

    /**
     * A request for loading favorite feed
     *
     * @param resetMode      if true, the feed list will be reset.
     * @param targetUserId   the target user id
     * @param loadFromRemote Whether this request will load data from remote.
     */
    public static void requestFavorite(final boolean resetMode,
                                        final String targetUserId,
                                        final boolean loadFromRemote,
                                        final RequestCallback callback) {
        // An empty or null targetUserId gives the bare "favorite" key.
        requestWithKey(resetMode, false, FeedRequestKeys.toFavoriteKey(targetUserId),
                loadFromRemote, callback);
    }

    /**
     * Load liked feed.
     *
     * @param resetMode      if true, the feed list will be reset.
     * @param loadFromRemote Whether this request will load data from remote.
     */
    public static void requestLiked(final boolean resetMode,
                                     final boolean loadFromRemote, final RequestCallback callback) {
        requestWithKey(resetMode, false, FeedRequestKeys.likedKey(),
                loadFromRemote, callback);
    }

    /**
     * A request for loading the profile feed built from the given key arguments
     *
     * @param resetMode       if true, the feed list will be reset.
     * @param loadByTag       the inverse of load by active
     * @param tagNameValues   the key arguments
     * @param loadFromRemote      load from remote
     */
    public static void requestWithTags(final boolean resetMode,
                                        final boolean loadByTag,
                                        final String[] tagNameValues,
                                        final boolean loadFromRemote,
                                        final RequestCallback callback) {
        // A null array yields the key "profile". Otherwise the tags are sorted in place, which
        // reorders the caller's array.
        String sourceKey = FeedRequestKeys.buildKey(tagNameValues);
        // loadByTag is inverted here, so true resets the context with loaded set to false.
        requestWithKey(resetMode, !loadByTag, sourceKey, loadFromRemote, callback);
    }

    /**
     * A request for loading the profile feed without key arguments
     *
     * @param resetMode       resets the FeedRequestContext before request.
     * @param loadByActive      the inverse of load by active
     * @param loadFromRemote      load from remote
     */
    public static void requestWithDefaults(final boolean resetMode,
                                            final boolean loadByActive,
                                            final boolean loadFromRemote,
                                            final RequestCallback callback) {
        // The flag is passed as loadByTag, so requestWithKey receives its inverse: true here ends
        // up as loadByActive false.
        requestWithTags(resetMode, loadByActive, null, loadFromRemote, callback);
    }

    /**
     * Request with key.
     *
     * @param resetMode if true, the feed list will be reset before we get the request result.
     * @param loadByActive   load by active or not
     * @param sourceKey    source id of the request
     * @param loadFromRemote Whether this request will load data from remote.
     */
    public static void requestWithKey(boolean resetMode, boolean loadByActive,
                                       String sourceKey,
                                       boolean loadFromRemote,
                                       RequestCallback callback) {
        // keepUploaded is always true on this path. Use requestBySourceKey to choose it.
        requestOnRealm(resetMode, loadByActive, sourceKey,
                loadFromRemote, callback, true);
    }

    /**
     * Request with key, choosing whether uploaded images are kept.
     *
     * @param sourceKey      source id of the request
     * @param resetMode      if true, the feed list will be reset.
     * @param loadFromRemote Whether this request will load data from remote.
     * @param keepUploaded   if keep uploaded images
     */
    public static void requestBySourceKey(String sourceKey, boolean resetMode,
                                          boolean loadFromRemote, boolean keepUploaded,
                                          RequestCallback callback) {
        requestOnRealm(resetMode, false, sourceKey, loadFromRemote, callback, keepUploaded);
    }

    /**
     * A request for loading an Album
     *
     * @param resetMode       if true, the feed list will be reset.
     * @param userId          the user id
     * @param albumId         the album id
     * @param tag             the tag which images belong to
     * @param loadFromRemote  load from remote
     */
    public static void requestAlbum(final boolean resetMode, final String userId,
                                     final int albumId, final String tag,
                                     final boolean loadFromRemote, final RequestCallback callback) {
        // Example: userId "u1" and albumId 7 give "album@u1@7".
        final String key = FeedRequestKeys.albumKey(userId, albumId);
        RealmHandlerThread.ContextRealmCallback contextRealmCallback = new RealmHandlerThread.ContextRealmCallback() {
            @Override
            public void onRealmReady(Context context, Realm realm) {
                // Same as the general path, except that a tag is applied on reset. The category is
                // null and uploaded images are kept.
                FeedRequestContext requestContext = obtainContextWithFilter(realm, key,
                        resetMode, false, null, tag, true);
                dispatchRequest(realm, requestContext, loadFromRemote, callback);
            }
        };
        // Nothing runs until RealmCache calls onRealmReady. The realm passed there is used for
        // both lookup and dispatch.
        RealmCache.registerCallback(contextRealmCallback);
    }

    public static void requestOnRealm(final boolean resetMode, final boolean loadByActive,
                                     final String sourceKey,
                                     final boolean loadFromRemote,
                                     final RequestCallback callback, final boolean keepUploaded) {
        // The anonymous callback captures these arguments and reads them only when it runs, not at
        // call time.
        final RealmHandlerThread.ContextRealmCallback contextRealmCallback = new RealmHandlerThread.ContextRealmCallback() {
            @Override
            public void onRealmReady(Context context, Realm realm) {
                FeedRequestContext requestContext =
                        obtainContext(realm, sourceKey, resetMode, loadByActive, keepUploaded);
                dispatchRequest(realm, requestContext, loadFromRemote, callback);
            }
        };
        RealmCache.registerCallback(contextRealmCallback);
    }

    /**
     * update feed request context with reset mode, load by active or not, tag text and category.
     *
     * This have nothing to do with REMOTE
     *
     * @param realm        the realm
     * @param sourceKey        the source id
     * @param resetMode         the reset mode
     * @param loadByActive       load by active or not
     * @param category category text
     * @param tag    tag
     * @param keepUploaded if keep uploaded images
     * @return the updated FeedRequestContext
     */
    public static FeedRequestContext obtainContextWithFilter(Realm realm,
                                                               String sourceKey,
                                                               boolean resetMode,
                                                               boolean loadByActive,
                                                               String category, String tag,
                                                               boolean keepUploaded) {
        // The found or newly created context, always with an adapter attached.
        FeedRequestContext requestContext = FeedRequestContext.findOrCreate(realm, sourceKey);
        // Whatever realm.a returns replaces the found context. resetForRequest throws on a managed
        // object, so reset mode relies on this result being unmanaged.
        requestContext = realm.copyFromRealm(requestContext);
        if (resetMode) {
            requestContext.resetForRequest(loadByActive, category, tag, keepUploaded);
        } else {
            // Without a reset, the pending flag is cleared, so appendImages notifies only the
            // inserted range.
            requestContext.uploadPendingUpdate(false);
        }
        return requestContext;
    }

    public static FeedRequestContext obtainContextSimple(Realm realm,
                                                               String sourceKey,
                                                               boolean resetMode,
                                                               boolean loadByActive,
                                                               boolean keepUploaded) {
        // Category and tag are null on this path.
        return obtainContextWithFilter(realm, sourceKey, resetMode, loadByActive, null, null,
                keepUploaded);
    }

    /**
     * update feed request context with reset mode, load by active or not, tag text and category.
     *
     * This have nothing to do with REMOTE
     *
     * @param realm        the realm
     * @param sourceKey        the source id
     * @param resetMode         the reset mode
     * @param loadByActive       load by active or not
     * @param category category text
     * @param tagText    tag text
     * @param keepUploaded if keep uploaded images
     * @return the updated FeedRequestContext
     */
    public static FeedRequestContext obtainContext(Realm realm,
                                                     String sourceKey,
                                                     boolean resetMode,
                                                     boolean loadByActive,
                                                     String category, String tagText,
                                                     boolean keepUploaded) {
        return obtainContextWithFilter(realm, sourceKey, resetMode, loadByActive,
                category, tagText, keepUploaded);
    }

    public static FeedRequestContext obtainContext(Realm realm,
                                                     String sourceKey,
                                                     boolean resetMode,
                                                     boolean loadByActive, boolean keepUploaded) {
        return obtainContextSimple(realm, sourceKey, resetMode, loadByActive, keepUploaded);
    }

    public static void dispatchRequest(Realm realm,
                                         FeedRequestContext requestContext,
                                         boolean loadFromRemote,
                                         RequestCallback callback) {
        dispatchToHandler(realm, requestContext, loadFromRemote, callback);
    }

    public static void dispatchToHandler(Realm realm,
                                           FeedRequestContext requestContext,
                                           boolean loadFromRemote,
                                           RequestCallback callback) {
        RequestHandler handler = requestContext.getRequestHandler();
        // For an unknown key type nothing is dispatched, and the callback is never invoked.
        if (handler != null) {
            handler.handle(requestContext, realm, loadFromRemote, callback);
        }
    }
}
