package com.by.butter.camera.image.list;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.inject.FeedItemView;

import com.bybutter.camera.R;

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
public class ImagesListActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The ids of the images the list shows on a tall screen. */
    private static List<String> shownImages(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<String> ids = new ArrayList<>();
        for (int c = 0; c < list.getChildCount(); c++) {
            if (list.getChildAt(c) instanceof FeedItemView) {
                ids.add(((FeedItemView<?>) list.getChildAt(c)).getFeedObject().getId());
            }
        }
        return ids;
    }

    /** The title once it reads as expected: the page is shown when the title tells its count. */
    private static String title(ImagesListActivity activity, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.contentEquals(activity.getTitle()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return activity.getTitle().toString();
    }

    @Test
    public void showsTheLikedImagesAndLoadsTheNextPageAtTheEnd() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("butter://images?src=likes"));
        ImagesListActivity activity = Robolectric.buildActivity(ImagesListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.images_list);

        // The first page is in once the title tells a count. A screen that shows the list's end
        // may ask for the next page at once, so the first page is looked for at the list's head.
        for (int i = 0; i < 100 && activity.getTitle().toString().equals("Liked pictures (0)"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(List.of("liked-1", "liked-2", "liked-3"), shownImages(list).subList(0, 3));

        // A short screen, scrolled down to its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 2000);
        assertEquals("Liked pictures (5)", title(activity, "Liked pictures (5)"));
        assertEquals(List.of("liked-1", "liked-2", "liked-3", "liked-4", "liked-5"), shownImages(list));
    }
}
