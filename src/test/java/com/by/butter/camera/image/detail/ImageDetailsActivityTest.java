package com.by.butter.camera.image.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.artwork.ArtworkInfoDialog;
import app.model.AccountManager;
import app.util2.PreferenceUtil;

import com.by.butter.camera.R;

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

    @Test
    public void showsTheArtworkLikesFavoritesAndShowsTheTemplate() throws InterruptedException {
        AccountManager.CurrentRegion.setAccount("u1", "token-u1");
        // Videos play on any network: the page then loads the artwork in full, its template too.
        Context context = ApplicationProvider.getApplicationContext();
        PreferenceUtil.putBoolean(context, context.getString(R.string.preference_auto_play_video), false);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("butter://image?id=artwork-image-1&source_id=ctx-artwork-image-1"));
        ImageDetailsActivity activity = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.picture_details_name);
        TextView likes = activity.findViewById(R.id.interact_info_left_text);
        TextView favorites = activity.findViewById(R.id.interact_info_right_text);
        BackendRule.await(() -> "Leo".contentEquals(name.getText()));
        assertEquals("Leo", name.getText().toString());
        assertEquals("2 likes", likes.getText().toString());
        assertEquals("1 favorites", favorites.getText().toString());
        assertEquals("View all 2 comments", ((TextView) activity.findViewById(R.id.end)).getText().toString());

        // A like shows at once and is sent when its animation ends.
        ImageView like = activity.findViewById(R.id.item_like_view);
        like.performClick();
        assertEquals(1, like.getDrawable().getLevel());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BackendRule.await(() -> "3 likes".contentEquals(likes.getText()));
        assertEquals("3 likes", likes.getText().toString());
        assertTrue(backend.get("v4/artworks/artwork-image-1/likes").contains("\"id\":\"u1\""));

        ImageView star = activity.findViewById(R.id.item_star_view);
        star.performClick();
        BackendRule.await(() -> "2 favorites".contentEquals(favorites.getText()));
        assertEquals("2 favorites", favorites.getText().toString());
        assertEquals(1, star.getDrawable().getLevel());
        assertTrue(backend.get("v4/users/me/favorites").contains("\"id\":\"artwork-image-1\""));

        // The template the artwork was made with: tapping it opens the template-info dialog.
        View template = activity.findViewById(R.id.artwork_info_layout);
        BackendRule.await(() -> template.getVisibility() == View.VISIBLE);
        template.performClick();
        Fragment[] dialog = new Fragment[1];
        BackendRule.await(() -> {
            dialog[0] = activity.getSupportFragmentManager().findFragmentByTag("ArtworkInfoBottomSheetDialog");
            return dialog[0] != null && dialog[0].getView() != null
                    && "Harbour".contentEquals(((TextView) dialog[0].getView().findViewById(R.id.artwork_info_name)).getText());
        });
        assertTrue(dialog[0] instanceof ArtworkInfoDialog);
        assertEquals("Harbour", ((TextView) dialog[0].getView().findViewById(R.id.artwork_info_name)).getText().toString());
    }
}
