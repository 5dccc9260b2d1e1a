/*
 * Opens an album through its deep link against the BackendRule server. It waits until both tabs
 * exist, then checks the title, the tab labels and the images each tab lists. Each tab's images
 * are read after its request context has stored enough items and its RecyclerView has been laid
 * out.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.inject.FeedItemView;
import app.feed.request.FeedRequestContext;
import app.feed.request.FeedRequestKeys;

import com.by.butter.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The ids of the images tab [index] shows, once its request has stored [count] of them. */
    private static List<String> shownImages(AlbumActivity activity, int index, int count) throws InterruptedException {
        // The request context is keyed by album id and tab index. The loop waits up to 300 × 50
        // ms, about 15 s, until the list holds count entries.
        FeedRequestContext stored = FeedRequestContext.findOrCreateDefault(FeedRequestKeys.albumKey("summer", index));
        for (int i = 0; i < 300 && stored.getImageList().size() < count; i++) {
            Thread.sleep(50);
        }
        // The stored items reach the adapter through tasks posted to the main looper, which must
        // run before layout.
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((AlbumActivity.AlbumFragment) activity.fragments.get(index)).getRecyclerView();
        // A RecyclerView creates no children until it is measured and laid out. The exact 1080 ×
        // 2000 size gives it room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<String> ids = new ArrayList<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            // Only FeedItemView rows carry a feed object, so other children are skipped.
            if (list.getChildAt(c) instanceof FeedItemView) {
                ids.add(((FeedItemView<?>) list.getChildAt(c)).getFeedObject().getId());
            }
        }
        return ids;
    }

    @Test
    public void showsTheAlbumAndItsTabsItems() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("butter://album?id=summer&title=Album"));
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // The tabs' fragments are added asynchronously, so the loop waits for two of them.
        for (int i = 0; i < 300 && activity.fragments.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The uri's title parameter is "Album", yet "Summer" is expected, so the shown title is
        // the one loaded for the album.
        assertEquals("Summer", activity.getTitle().toString());

        ViewGroup header = activity.findViewById(R.id.header);
        // The header's children are the tab labels, in tab order.
        assertEquals("Hot", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("New", ((TextView) header.getChildAt(1)).getText().toString());

        assertEquals(List.of("summer-hot-1", "summer-hot-2"), shownImages(activity, 0, 2));
        assertEquals(List.of("summer-new-1"), shownImages(activity, 1, 1));
    }
}
