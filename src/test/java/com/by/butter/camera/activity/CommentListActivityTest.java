/*
 * Runs the comment screen for one artwork against the BackendRule server while signed in as the
 * seeded user. It checks the two seeded comments, that an empty comment is not sent, the @
 * suggestions, and posting and deleting a comment, with the server checked after each change. It
 * also checks the result code the screen leaves: OK after changes, CANCELED without them.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.model.AccountManager;
import app.storage.realm.RealmPersistence;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.feed.PictureSet;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.widget.AtSuggestionView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Backend path of this artwork's comments. backend.get returns the stored body as text, which
     * the test searches for posted content and ids.
     */
    private static final String COMMENTS = "v4/artworks/artwork-image-1/comments";

    /** Signs in as the seeded user u1 (Mia), kept as a login keeps the account. */
    private static void signIn() {
        AccountManager.CurrentRegion.setAccount("u1", "token-u1");
        User me = new User();
        me.setId("u1");
        me.setName("Mia");
        me.setAvatar(new PictureSet());
        RealmPersistence.realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(me));
    }

    /**
     * Signs in before launching, so the screen starts as a signed-in user. It returns once the
     * adapter holds the two seeded comments.
     */
    private static CommentListActivity open() throws InterruptedException {
        signIn();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("butter://comments?id=artwork-image-1&source_id=ctx-artwork-image-1"));
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.comment_pull_refresh_list);
        BackendRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return activity;
    }

    @Test
    public void listsPostsAndDeletesComments() throws InterruptedException {
        CommentListActivity activity = open();
        ListView list = activity.findViewById(R.id.comment_pull_refresh_list);
        assertEquals("Comments (2)", activity.getTitle().toString());
        // Row 0 is built directly from the adapter to read its content view without a layout pass.
        assertEquals("Lovely colours", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.comment_content)).getText().toString());

        // An empty comment is not sent.
        EditText input = activity.findViewById(R.id.comment_edit_text);
        TextView send = activity.findViewById(R.id.btn_comment_send);
        // With an empty input the click sends nothing, so after idling the looper the count is
        // still 2.
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());

        // Typing @ shows the users the stand-in suggests.
        AtSuggestionView suggestions = activity.findViewById(R.id.at_suggestion);
        // Typing "@a" shows two suggestions, the first being "@alice".
        input.append("@a");
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("@alice", ((TextView) suggestions.getChildAt(0)).getText().toString());
        assertEquals(2, suggestions.getChildCount());

        input.setText("Nice shot");
        send.performClick();
        // Posting adds a row, bumps the count in the title to 3, stores the text on the server and
        // clears the input.
        BackendRule.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Comments (3)", activity.getTitle().toString());
        assertTrue(backend.get(COMMENTS).contains("\"content\":\"Nice shot\""));
        assertEquals("", input.getText().toString());

        // Mia deletes her own comment, confirming in the sheet.
        View row = list.getAdapter().getView(0, null, list);
        // Row 0's delete control opens a confirmation sheet under CommentListActivity.TAG. The
        // test waits for it before clicking its first action.
        row.findViewById(R.id.comment_delete).performClick();
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag(CommentListActivity.TAG) != null);
        ButterBottomSheetDialog sheet = (ButterBottomSheetDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(CommentListActivity.TAG);
        ((ViewGroup) sheet.mActionsContainer.getChildAt(0)).performClick();
        BackendRule.await(() -> list.getAdapter().getCount() == 2);
        // After confirmation the list is back to 2 and the server no longer holds comment-1.
        assertFalse(backend.get(COMMENTS).contains("comment-1"));
        assertEquals("Comments (2)", activity.getTitle().toString());

        activity.finish();
        // Any change made on this screen is reported as RESULT_OK on finish.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void leavingWithoutChangesReportsNoChange() throws InterruptedException {
        CommentListActivity activity = open();
        activity.finish();
        assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }
}
