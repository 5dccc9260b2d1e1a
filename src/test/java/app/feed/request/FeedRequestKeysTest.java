/*
 * Checks how FeedRequestKeys writes and reads feed source keys, which are a type name followed by
 * its arguments, all joined by @. It also checks how a key's type selects its request handler. The
 * first test traces building and parsing, including keys that have no arguments, and the second
 * maps keys to handler classes.
 */
package app.feed.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.feed.request2.AlbumFeedRequest;
import app.feed.request2.LikedFeedRequest;
import app.feed.request2.ProfileFeedByTypeRequest;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedRequestKeysTest {

    @Test
    public void sourceIdsAreTypeThenArgumentsJoinedByAt() {
        String album = FeedRequestKeys.albumKey("u1", 3);
        assertEquals("album@u1@3", album);
        // Parsing album@u1@3 returns both arguments as strings, so the int 3 comes back as "3".
        assertEquals(new Pair<>("u1", "3"), FeedRequestKeys.parseKeyPair(album));
        assertArrayEquals(new String[]{"u1", "3"}, FeedRequestKeys.splitKeyArgs(album));
        assertEquals("u1", FeedRequestKeys.parseKeyId(album));

        // A bare type has no arguments: the pair holds two nulls, and the split gives null rather
        // than an empty array.
        assertEquals(new Pair<String, String>(null, null), FeedRequestKeys.parseKeyPair("liked"));
        assertNull(FeedRequestKeys.splitKeyArgs("liked"));
        // The array {b, a} comes out as a, then b, in the key.
        assertEquals("profile@a@b", FeedRequestKeys.buildKey(new String[]{"b", "a"}));
        assertEquals("profile", FeedRequestKeys.buildDefaultKey());
        assertEquals("favorite", FeedRequestKeys.toFavoriteKey(""));
        assertEquals("image_recommendation@u@i", FeedRequestKeys.imageRecommendationKey("u", "i"));
        // A null user gives no key at all rather than a key with a null segment.
        assertNull(FeedRequestKeys.imageRecommendationKey(null, "i"));
    }

    @Test
    public void theHandlerIsPickedByTheTypeBeforeTheFirstAt() {
        assertTrue(FeedRequestKeys.handlerFor(FeedRequestKeys.albumKey("u1", 3)) instanceof AlbumFeedRequest);
        assertTrue(FeedRequestKeys.handlerFor(FeedRequestKeys.likedKey()) instanceof LikedFeedRequest);
        assertTrue(FeedRequestKeys.handlerFor("profile@a@b") instanceof ProfileFeedByTypeRequest);
        // Only the segment before the first @ chooses the handler. Having album as a later segment
        // does not make unknown a known type, so no handler is found.
        assertNull(FeedRequestKeys.handlerFor("unknown@album"));
        assertTrue(new FeedRequestContext("liked").getRequestHandler() instanceof LikedFeedRequest);
    }
}
