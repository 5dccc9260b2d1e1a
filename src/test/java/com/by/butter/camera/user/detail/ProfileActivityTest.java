/*
 * Robolectric tests of ProfileActivity, run against the class rule's backend while signed in as
 * u1. The open helper signs in before it builds the activity from a profile link. The other
 * helpers read text, take the next started activity, tap a view and drain the main looper, or
 * count the rows of a list. Each test waits with await for data loaded in the background before it
 * asserts. The tests cover the user's own profile, choosing a new cover and handing it to
 * ButterServiceImpl, and another user's profile with follow, unfollow and a followers list.
 */
package com.by.butter.camera.user.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.backend.BackendRule.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.model.AccountManager;
import app.util2.IntentFactory;

import com.by.butter.camera.R;
import com.by.butter.camera.activity.ProfileSettingActivity;
import com.by.butter.camera.activity.SettingsActivity;
import com.by.butter.camera.service.ButterServiceImpl;
import com.by.butter.camera.user.list.UserListActivity;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;

import feed.adapter.FeedAdapter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** Opens the profile of uid by its link, signed in as u1. */
    private static ProfileActivity open(String uid) {
        // The account must be set before the activity is built; u1 is the signed-in user, so
        // open("u1") shows the own profile.
        AccountManager.CurrentRegion.setAccount("u1", "token-u1");
        return Robolectric.buildActivity(ProfileActivity.class, IntentFactory.createProfileIntent(uid)).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Assumes the view with that id is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Consumes the started intent, so each call returns the next activity start, or null if
        // there is none.
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    /** Taps the view id; the tap's debouncing ends before the next one (it waits for the main looper). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a list holds once laid out. */
    private static int rows(RecyclerView list) {
        // Returns 0 while no adapter has been attached yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Job 3: the own profile shows the user, the cover, the gallery and museum tabs; edit opens profile settings, the corner the settings. */
    @Test
    public void ownProfileShowsTheUserCoverAndTabs() throws Exception {
        ProfileActivity activity = open("u1");
        await(() -> "Mia".equals(text(activity, R.id.user_name)));
        assertEquals("Mia", text(activity, R.id.user_name));
        // The gallery and museum counts come from the backend's data for u1.
        assertEquals("7", text(activity, R.id.profile_tab_gallery_tv));
        assertEquals("4", text(activity, R.id.profile_tab_museum_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_edit_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profile_follow_btn).getVisibility());
        View cover = activity.findViewById(R.id.cover);
        // The tag is set once the cover starts loading its image, so the test waits for it to
        // appear.
        await(() -> cover.getTag(R.id.tag_current_uri) != null);
        assertEquals(backend.url() + "files/artworks/artwork-image-1.png", String.valueOf(cover.getTag(R.id.tag_current_uri)));

        ViewPager pager = activity.findViewById(R.id.profile_viewpager);
        // Two pages: index 0 is the gallery and index 1 the museum; each tab tap switches to its
        // own page.
        assertEquals(2, pager.getAdapter().getCount());
        click(activity, R.id.profile_tab_museum);
        assertEquals(1, pager.getCurrentItem());
        click(activity, R.id.profile_tab_gallery);
        assertEquals(0, pager.getCurrentItem());

        // Each next() call consumes one start, so the edit button and the corner icon are checked
        // separately.
        click(activity, R.id.profile_edit_btn);
        assertEquals(ProfileSettingActivity.class, next(activity));
        click(activity, R.id.profile_left_top_icon);
        assertEquals(SettingsActivity.class, next(activity));
    }

    /** Job 3: a picture picked for the own cover is uploaded, and the page stops loading once the profile is back. */
    @Test
    public void aPickedCoverIsUploadedAndTheLoadingEnds() throws Exception {
        ProfileActivity activity = open("u1");
        View progress = activity.findViewById(R.id.progress_bar);
        // Waits for the first load to hide the progress bar, so the VISIBLE checked below comes
        // from the cover pick.
        await(() -> "Mia".equals(text(activity, R.id.user_name)) && progress.getVisibility() == View.GONE);
        click(activity, R.id.cover);
        // Tapping the user's own cover starts a picker for a result; the test answers that request
        // itself.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40×20 PNG for the upload to read.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery answers with the picked file's path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture.getPath())));
        // The progress bar shows as soon as the pick is returned.
        assertEquals(View.VISIBLE, progress.getVisibility());

        Application app = activity.getApplication();
        // The upload is handed off as a started service; Robolectric does not run it, so the test
        // builds the service from that intent.
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(ButterServiceImpl.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(ButterServiceImpl.class, command).create().startCommand(0, 1);
        // The progress bar hides once the refreshed profile has come back.
        await(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** Job 3: another user's profile by its link: their gallery, follow and unfollow, their followers. */
    @Test
    public void anotherUsersProfileIsFollowedUnfollowedAndListsFollowers() throws Exception {
        ProfileActivity activity = open("u5");
        await(() -> "Noa".equals(text(activity, R.id.user_name)));
        // On another user's profile the edit button is hidden and the follow button shows.
        assertEquals(View.GONE, activity.findViewById(R.id.profile_edit_btn).getVisibility());
        assertEquals("Follow", text(activity, R.id.profile_follow_text));
        // The gallery page is the pager's first child, a RecyclerView.
        RecyclerView gallery = (RecyclerView) ((ViewPager) activity.findViewById(R.id.profile_viewpager)).getChildAt(0);
        // the user's artwork, then the footer
        await(() -> rows(gallery) == 2);
        assertEquals("artwork-u5-1", ((FeedAdapter) gallery.getAdapter()).getFeed(0).getId());

        click(activity, R.id.profile_follow_btn);
        await(() -> "Following".equals(text(activity, R.id.profile_follow_text)));
        assertEquals("Following", text(activity, R.id.profile_follow_text));
        // The backend now lists u5 among u1's follows.
        assertTrue(backend.get("v4/users/me/following").contains("\"u5\""));

        // Tapping while already following opens a bottom sheet instead of unfollowing at once; the
        // sheet is found among the fragments.
        click(activity, R.id.profile_follow_btn);
        // A one-element array, so the lambda can store the sheet it finds.
        ButterBottomSheetDialog[] sheet = new ButterBottomSheetDialog[1];
        await(() -> {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ButterBottomSheetDialog) sheet[0] = (ButterBottomSheetDialog) f;
            }
            return sheet[0] != null;
        });
        ((ViewGroup) sheet[0].mActionsContainer.getChildAt(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> "Follow".equals(text(activity, R.id.profile_follow_text)));
        assertEquals("Follow", text(activity, R.id.profile_follow_text));
        assertTrue(!backend.get("v4/users/me/following").contains("\"u5\""));

        // The followed view opens the followers list in UserListActivity; its title carries the
        // count, here 8.
        click(activity, R.id.followed);
        Intent followers = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserListActivity.class, shadowOf(followers).getIntentClass());
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, followers).setup().get();
        RecyclerView rows = list.findViewById(R.id.liked_list_pull_refresh_list);
        // The title is checked only after at least one row has loaded.
        await(() -> rows(rows) >= 1);
        assertEquals("Followers (8)", list.getTitle().toString());
    }
}
