package com.by.butter.camera.image.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.artwork.ArtworkInfoDialog;
import app.model.AccountManager;
import app.share.dialog.ImageShareDialog;

import com.by.butter.camera.R;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailsActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The artwork page opened by its link, once it shows the artwork's author. */
    public static ImageDetailsActivity open(String id) throws InterruptedException {
        // The page is started by the same VIEW intent a link produces, so parsing the id from the
        // URI is part of what is covered.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("butter://image?id=" + id));
        // setup takes the activity through create, start and resume before any view is read.
        ImageDetailsActivity page = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.picture_details_name);
        // The author's name is filled only once the artwork arrives from the backend, so a
        // non-empty name is the sign that the page has loaded.
        BackendRule.await(() -> name.getText().length() > 0);
        return page;
    }

    /** Taps the page's more button and answers the share dialog it opens. */
    public static ImageShareDialog tapMore(ImageDetailsActivity page) throws InterruptedException {
        page.findViewById(R.id.item_more_view).performClick();
        // Returns only once the share dialog's view exists, so callers can go straight to its
        // actions.
        return find(page, ImageShareDialog.class);
    }

    /** Taps the share dialog's action that reads label. */
    public static void pick(ImageShareDialog dialog, String label) {
        // Actions are matched by their shown label, not by position, so their order in the
        // container does not matter.
        ViewGroup actions = dialog.getView().findViewById(R.id.additional_container);
        for (int i = 0; i < actions.getChildCount(); i++) {
            View item = actions.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tv_item_share_name)).getText().toString().equals(label)) {
                item.performClick();
                // Runs whatever the tap posted to the main looper before returning, so the caller
                // sees its effect.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label that no action shows fails the test instead of passing silently.
        throw new AssertionError("no action " + label);
    }

    /** The dialog of type that the page shows, once its view is there. */
    public static <T extends Fragment> T find(ImageDetailsActivity page, Class<T> type) throws InterruptedException {
        // A one-slot array, because the lambda may only capture effectively final locals; the
        // condition stores its match here.
        Object[] found = new Object[1];
        BackendRule.await(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // A fragment whose view is not yet created is skipped. If several match, the last
                // one in the manager's list wins.
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    @Test
    public void showsTheArtworkLikesFavoritesFollowsAndShowsTheTemplate() throws InterruptedException {
        // The page needs a signed-in user so that taps count as a member's, and the backend
        // records the like under u1.
        AccountManager.CurrentRegion.setAccount("u1", "token-u1");
        ImageDetailsActivity activity = open("artwork-image-1");
        TextView likes = activity.findViewById(R.id.interact_info_left_text);
        TextView favorites = activity.findViewById(R.id.interact_info_right_text);
        assertEquals("Leo", ((TextView) activity.findViewById(R.id.picture_details_name)).getText().toString());
        assertEquals("2 likes", likes.getText().toString());
        assertEquals("1 favorites", favorites.getText().toString());
        assertEquals("View all 2 comments", ((TextView) activity.findViewById(R.id.end)).getText().toString());

        // A like shows at once and is sent when its animation ends.
        ImageView like = activity.findViewById(R.id.item_like_view);
        like.performClick();
        // Level 1 right after the tap means the liked state is drawn before anything has been
        // sent.
        assertEquals(1, like.getDrawable().getLevel());
        // Advancing the clock one second lets the like animation end. The count then goes from 2
        // to 3 once the backend has the like.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BackendRule.await(() -> "3 likes".contentEquals(likes.getText()));
        assertEquals("3 likes", likes.getText().toString());
        // The artwork's likes list on the backend now holds u1.
        assertTrue(backend.get("v4/artworks/artwork-image-1/likes").contains("\"id\":\"u1\""));

        ImageView star = activity.findViewById(R.id.item_star_view);
        star.performClick();
        // The favourite count goes from 1 to 2 only after the backend answers, so the test waits
        // for the text before asserting.
        BackendRule.await(() -> "2 favorites".contentEquals(favorites.getText()));
        assertEquals("2 favorites", favorites.getText().toString());
        assertEquals(1, star.getDrawable().getLevel());
        assertTrue(backend.get("v4/users/me/favorites").contains("\"id\":\"artwork-image-1\""));

        // On default settings the page shows the template the artwork was made with: tapping it
        // opens the template-info dialog.
        View template = activity.findViewById(R.id.artwork_info_layout);
        // The template row becomes visible only after its data loads, so it cannot be tapped
        // earlier.
        BackendRule.await(() -> template.getVisibility() == View.VISIBLE);
        template.performClick();
        ArtworkInfoDialog dialog = find(activity, ArtworkInfoDialog.class);
        TextView templateName = dialog.getView().findViewById(R.id.artwork_info_name);
        // The dialog fills the template name after it opens, so the test waits for "Harbour"
        // instead of reading it at once.
        BackendRule.await(() -> "Harbour".contentEquals(templateName.getText()));
        assertEquals("Harbour", templateName.getText().toString());

        // Following the author: the button fades out, and the page opened again reads "Following".
        TextView follow = activity.findViewById(R.id.picture_details_btn_follow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // Lets the button's fade-out run, then waits until the backend's following list for the
        // user holds u2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BackendRule.await(() -> backend.get("v4/users/me/following").contains("\"u2\""));
        // A new page instance shows the follow state read back from the backend, not the old
        // page's view state.
        TextView followAgain = open("artwork-image-1").findViewById(R.id.picture_details_btn_follow);
        BackendRule.await(() -> "Following".contentEquals(followAgain.getText()));
        assertEquals("Following", followAgain.getText().toString());
    }

    @Test
    public void aGuestsTapOnThePageOffersTheSignUp() throws InterruptedException {
        ImageDetailsActivity page = open("artwork-image-1");
        // This test sets no account before opening the page, and a tap on the page root opens the
        // bottom sheet.
        page.findViewById(R.id.image_detail_root).performClick();
        ButterBottomSheetDialog sheet = find(page, ButterBottomSheetDialog.class);
        assertEquals("Sign up to interact with them", sheet.mTitleTextView.getText().toString());
    }
}
