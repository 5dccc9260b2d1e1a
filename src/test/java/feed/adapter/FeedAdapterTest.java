/*
 * Checks how FeedAdapter packs a row's kind, layout variant and flags into its view type. Six
 * feeds of four types are written into a FeedRequestContext inside one Realm transaction. The
 * adapter is then bound to that context behind one header view. View types are read by adapter
 * position under the DOUBLE, SINGLE and TRIPLE layout modes.
 */
package feed.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.feed.request.FeedRequestContext;
import app.feed.request.FeedSchema;
import app.storage.realm.RealmCache;

import com.by.butter.camera.entity.feed.Feed;
import com.by.butter.camera.entity.feed.FeedAd;
import com.by.butter.camera.entity.feed.FeedArticle;
import com.by.butter.camera.entity.feed.FeedImage;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {

    /**
     * Sets the id and feed type on the given subclass instance and returns it, so the array below
     * can be built inline.
     */
    private static Feed feed(Feed feed, String id, String type) {
        feed.setId(id);
        feed.setFeedType(type);
        return feed;
    }

    @Test
    public void aFeedTypeIsEncodedAsKindVariantAndFlagsOfItsViewType() {
        Realm realm = RealmCache.getRealm();
        realm.beginTransaction();
        FeedRequestContext context = FeedRequestContext.findOrCreate(realm, "public");
        // The three FeedImage feeds differ only in type (image, video, livephoto), which is what
        // sets the flag bits; the two ads share a type but not an id.
        Feed[] feeds = {feed(new FeedImage(), "i", "image"), feed(new FeedImage(), "v", "video"),
                feed(new FeedImage(), "l", "livephoto"), feed(new FeedArticle(), "a", "article"),
                feed(new FeedAd(), "ad1", "advertisement"), feed(new FeedAd(), "ad2", "advertisement")};
        for (Feed f : feeds) {
            // Each feed is saved, wrapped in a FeedSchema for the "public" context, saved again
            // and added to the context. The commit below comes before the adapter reads any of it.
            context.addImage(realm.copyToRealm(FeedSchema.from(realm.copyToRealmOrUpdate(f), "public")));
        }
        realm.commitTransaction();

        FeedAdapter adapter = new FeedAdapter(ApplicationProvider.getApplicationContext());
        // The header takes position 0 and shifts every feed by one, so six feeds plus header and
        // footer give the count of 8.
        adapter.addHeader(new View(ApplicationProvider.getApplicationContext()));
        adapter.bindFeedList(context);
        adapter.setLayoutMode(FeedAdapter.LayoutMode.DOUBLE);

        // Under DOUBLE the second hex digit of each feed's type is 2. SINGLE turns 0x320200 into
        // 0x310200 and TRIPLE turns 0x520000 into 0x530000, so that digit follows the layout mode
        // while the flag bits stay.
        assertEquals(0xF00000, adapter.getItemViewType(0));
        assertEquals(0x320000, adapter.getItemViewType(1));
        assertEquals("video flag", 0x320200, adapter.getItemViewType(2));
        assertEquals("live photo flag", 0x320100, adapter.getItemViewType(3));
        assertEquals(0x520000, adapter.getItemViewType(4));
        // Only the upper bits of an ad's type are fixed and the lower ones tell ads apart. Asking
        // again for position 5 returns the same value, so each ad keeps its type.
        int firstAd = adapter.getItemViewType(5);
        assertEquals(0x620000, firstAd & 0xFFFF0000);
        assertNotEquals("each ad gets its own view type", firstAd, adapter.getItemViewType(6));
        assertEquals(firstAd, adapter.getItemViewType(5));
        assertEquals("footer last", FeedAdapter.FOOTER_VIEW_TYPE, adapter.getItemViewType(7));
        assertEquals(8, adapter.getItemCount());

        adapter.setLayoutMode(FeedAdapter.LayoutMode.SINGLE);
        assertEquals(0x310200, adapter.getItemViewType(2));
        adapter.setLayoutMode(FeedAdapter.LayoutMode.TRIPLE);
        assertEquals(0x530000, adapter.getItemViewType(4));
    }
}
