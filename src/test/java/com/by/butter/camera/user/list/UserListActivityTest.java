/*
 * Robolectric tests of UserListActivity, run against the class rule's backend. The activity is
 * opened with the extras that other screens pass. src 0 with image ids lists an artwork's likers,
 * and src 3 with a uid lists a user's followers. shownNames waits for the rows, lays out the list
 * at a fixed size and reads each row's name. The test then taps a row's follow button and checks
 * the backend's follow list.
 */
package com.by.butter.camera.user.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.HyperlinkTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The names the list shows once [count] rows have arrived. */
    private static List<String> shownNames(UserListActivity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.liked_list_pull_refresh_list);
        // count is a lower bound: any extra rows also pass the wait.
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        // Lays out the list at a fixed 1080×1920 so the rows are bound to child views; only rows
        // that fit are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without an item_content view add no name.
            HyperlinkTextView name = list.getChildAt(i).findViewById(R.id.item_content);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static UserListActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume, so it begins loading as soon
        // as it returns.
        return Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
    }

    @Test
    public void listsAnArtworksLikersAndAUsersFollowersAndFollowsFromTheList() throws Exception {
        // As the artwork page opens its likers.
        Intent likers = new Intent(ApplicationProvider.getApplicationContext(), UserListActivity.class)
                .putExtra("src", 0).putExtra("imgid", "artwork-image-1")
                .putExtra("image_context_id", "ctx-artwork-image-1").putExtra("count", 2);
        UserListActivity activity = open(likers);
        assertEquals(List.of("Ana", "Kai"), shownNames(activity, 2));
        // The title is built from the count extra: "Likes (2)" for count 2.
        assertEquals("Likes (2)", activity.getTitle().toString());

        // As a profile opens its user's followers.
        Intent followers = new Intent(ApplicationProvider.getApplicationContext(), UserListActivity.class)
                .putExtra("src", 3).putExtra("uid", "u2").putExtra("count", 2);
        activity = open(followers);
        assertEquals(List.of("Ana", "Kai"), shownNames(activity, 2));
        // With src 3 the same count gives the "Followers" title.
        assertEquals("Followers (2)", activity.getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.liked_list_pull_refresh_list);
        // Child 1 is the second shown row, Kai; its follow button is tapped.
        list.getChildAt(1).findViewById(R.id.item_follow_btn).performClick();
        // The wait looks for u4 anywhere in the list; the assert then requires it to be the uid
        // field.
        BackendRule.await(() -> backend.get("v4/users/me/following").contains("\"u4\""));
        assertTrue(backend.get("v4/users/me/following").contains("\"uid\":\"u4\""));
    }
}
