/*
 * Builds and parses feed source ids, which are a type name optionally followed by arguments,
 * joined with '@', and maps the type part to a RequestHandler. The key builders such as buildKey,
 * albumKey and toFavoriteKey produce ids. parseKeyPair, parseKeyValue, parseKeyId and splitKeyArgs
 * read the arguments back by splitting on the separator. handlerFor looks the first piece up in
 * HANDLERS, which the static initializer fills.
 */
package app.feed.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.feed.request2.AlbumFeedRequest;
import app.feed.request2.FavoriteFeedRequest;
import app.feed.request2.FollowFeedRequest;
import app.feed.request2.ImageRecommendationFeedRequest;
import app.feed.request2.LikedFeedRequest;
import app.feed.request2.ProfileFeedByTypeRequest;
import app.feed.request2.ProfileFeedRequest;
import app.feed.request2.PublicFeedRequest;
import app.feed.request2.RecommendationFeedRequest;

import app.util.CommonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class FeedRequestKeys {
    /**
     * String.split treats this as a regex, but '@' has no special meaning there, so it splits
     * literally; an argument that itself contains '@' splits into extra pieces.
     */
    public static final String SEPARATOR = "@";
    public static final String LIKED_TYPE = "liked";
    public static final String OTHER_PROFILE_TYPE = "other_profile";
    public static final String PUBLIC_TYPE = "public";
    public static final String ALBUM_TYPE = "album";
    public static final String PROFILE_TYPE = "profile";
    public static final String FAVORITE_TYPE = "favorite";


    public static final String IMAGE_RECOMMENDATION_TYPE = "image_recommendation";
    public static final String RECOMMENDATION_TYPE = "recommendation";
    public static final String FOLLOW_TYPE = "follow";





    public static final Map<String, RequestHandler> HANDLERS = new HashMap<>();



    static {
        HANDLERS.put(PROFILE_TYPE, new ProfileFeedByTypeRequest());
        HANDLERS.put(OTHER_PROFILE_TYPE, new ProfileFeedRequest());
        HANDLERS.put(FAVORITE_TYPE, new FavoriteFeedRequest());

        HANDLERS.put(FOLLOW_TYPE, new FollowFeedRequest());
        HANDLERS.put(RECOMMENDATION_TYPE, new RecommendationFeedRequest());
        HANDLERS.put(IMAGE_RECOMMENDATION_TYPE, new ImageRecommendationFeedRequest());
        HANDLERS.put(LIKED_TYPE, new LikedFeedRequest());


        HANDLERS.put(ALBUM_TYPE, new AlbumFeedRequest());



        HANDLERS.put(PUBLIC_TYPE, new PublicFeedRequest());
    }

    /**
     * parse source id field
     *
     * @param sourceId the source id
     * @return pair of the second and third parts of the source id
     */
    public static Pair<String, String> parseKeyPair(String sourceId) {
        // Example: 'album@u1@7' gives Pair('u1','7'), 'favorite@u1' gives Pair('u1', null) and
        // 'public' gives Pair(null, null). Pieces after the third are ignored, and split drops
        // trailing empty pieces, so 'favorite@' counts as one piece.
        String[] pieces = sourceId.split(SEPARATOR);
        String second = null;
        String first = null;
        if (pieces.length == 1) {
            return new Pair<>(first, second);
        }
        if (pieces.length == 2) {
            first = pieces[1];
            return new Pair<>(first, second);
        }
        first = pieces[1];
        second = pieces[2];
        return new Pair<>(first, second);
    }

    /**
     * parse source id second argument
     *
     * @param sourceKey the source id
     * @return second source id value
     */
    public static String parseKeyValue(String sourceKey) {
        // Returns the first argument after the type, or null when there is none; e.g.
        // 'other_profile@u1' yields 'u1'.
        String[] pieces = sourceKey.split(SEPARATOR);
        if (pieces.length == 1) {
            return null;
        }
        return pieces[1];
    }

    /**
     * parse source id second argument
     *
     * @param sourceKey the source id
     * @return source id value
     */
    public static String parseKeyId(String sourceKey) {
        // Uses the same split and index as parseKeyValue, so both return the same result for any
        // input.
        String[] pieces = sourceKey.split(SEPARATOR);
        if (pieces.length == 1) {
            return null;
        }
        return pieces[1];
    }

    /**
     * Gets the request handler for the type part of a source id
     *
     * @param sourceId the source id
     * @return the request type
     */
    public static RequestHandler handlerFor(String sourceId) {
        // A type that is not registered in HANDLERS yields null, and dispatchToHandler then skips
        // the request; a null sourceId throws NullPointerException.
        String type = sourceId.split(SEPARATOR)[0];
        return HANDLERS.get(type);
    }

    public static String[] splitKeyArgs(String sourceId) {
        if (sourceId == null) {
            return null;
        }
        String[] sourceIdPieces = sourceId.split(SEPARATOR);
        if (sourceIdPieces.length < 2) {
            return null;
        }
        // Copies every piece after the type; e.g. 'profile@a@b' yields {'a','b'}. An id with no
        // argument returns null, not an empty array.
        String[] results = new String[sourceIdPieces.length - 1];
        System.arraycopy(sourceIdPieces, 1, results, 0 , sourceIdPieces.length - 1);
        return results;
    }

    public static String publicKey() {
        return PUBLIC_TYPE;
    }

    public static String buildDefaultKey() {
        return FeedRequestKeys.buildKey(null);
    }

    public static String recommendationKey() {
        return RECOMMENDATION_TYPE;
    }

    public static String otherProfileKey(@NonNull String otherUserId) {
        return CommonUtils.concat(OTHER_PROFILE_TYPE + SEPARATOR, otherUserId);
    }

    public static String imageRecommendationKey(String otherUserId, String imageId) {
        // A null user id gives a null key. With no image id the key has one argument, otherwise
        // two, e.g. 'image_recommendation@u1@i9'.
        if (otherUserId == null) {
            return null;
        }
        if (imageId == null) {
            return CommonUtils.concat(IMAGE_RECOMMENDATION_TYPE + SEPARATOR, otherUserId);
        }
        return CommonUtils.concatFour(IMAGE_RECOMMENDATION_TYPE + SEPARATOR,
                otherUserId, SEPARATOR, imageId);
    }

    public static String toFavoriteKey(String userId) {
        // A null or empty user id falls back to the bare type, so the key carries no argument.
        if (TextUtils.isEmpty(userId)) {
            return FAVORITE_TYPE;
        }
        return CommonUtils.concat(FAVORITE_TYPE + SEPARATOR, userId);
    }

    public static String likedKey() {
        return LIKED_TYPE;
    }

    public static String followKey() { return FOLLOW_TYPE; }

    public static String buildKey(String[] args) {
        StringBuilder builder = new StringBuilder(FeedRequestKeys.PROFILE_TYPE);
        if (args == null) {
            return builder.toString();
        }
        // Sorting makes the key independent of argument order: {'b','a'} and {'a','b'} both give
        // 'profile@a@b'. The sort reorders the caller's array in place.
        Arrays.sort(args);
        for (String arg : args) {
            builder.append(FeedRequestKeys.SEPARATOR).append(arg);
        }
        return builder.toString();
    }

    public static String albumKey(String userId, int albumId) {
        // albumId is appended as decimal text; e.g. userId 'u1' and albumId 7 give 'album@u1@7',
        // which parseKeyPair reads back as ('u1','7').
        return ALBUM_TYPE + SEPARATOR + userId + SEPARATOR + albumId;
    }
}
