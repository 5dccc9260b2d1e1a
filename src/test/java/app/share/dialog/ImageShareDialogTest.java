/*
 * Drives the share dialog opened from an artwork's detail page. Helpers from
 * ImageDetailsActivityTest open the page, tap its more button, pick an action and find a sheet.
 * One test is signed in as an account whose actions on the artwork are Copy link and Report, and
 * it files a report with typed words. The other is signed in as the artwork's author, makes the
 * artwork private and then deletes it. Both tests check outcomes through the backend's get and
 * wait with await until asynchronous work lands.
 */
package app.share.dialog;

import static com.by.butter.camera.image.detail.ImageDetailsActivityTest.find;
import static com.by.butter.camera.image.detail.ImageDetailsActivityTest.open;
import static com.by.butter.camera.image.detail.ImageDetailsActivityTest.pick;
import static com.by.butter.camera.image.detail.ImageDetailsActivityTest.tapMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.model.AccountManager;
import app.storage.realm.RealmCache;
import com.by.butter.camera.entity.report.ReportReasonGroup;

import com.by.butter.camera.image.detail.ImageDetailsActivity;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.bybutter.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ImageShareDialogTest {
    /**
     * One backend is kept for the whole class, so data written by one test can be seen by the
     * other.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Reads the label of each row in R.id.additional_container in order, so the expected lists
     * also fix the row order.
     */
    private static List<String> labels(ImageShareDialog dialog) {
        ViewGroup container = dialog.getView().findViewById(R.id.additional_container);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            labels.add(((TextView) container.getChildAt(i).findViewById(R.id.tv_item_share_name)).getText().toString());
        }
        return labels;
    }

    @Test
    public void listsActionsAndSendsAReportWithItsReason() throws InterruptedException {
        // A fresh install: the report reasons come as the app starts.
        BackendRule.await(() -> RealmCache.findFirstLimited(ReportReasonGroup.class, 0) != null);
        // The account is set before the page opens because the dialog's actions depend on who is
        // viewing, as the author test shows.
        AccountManager.CurrentRegion.setAccount("u1", "token-u1");
        ImageDetailsActivity page = open("artwork-image-1");
        ImageShareDialog dialog = tapMore(page);
        // No platform app (WeChat, Weibo) is installed: the platform row is hidden.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.platforms).getVisibility());
        assertEquals(List.of("Copy link", "Report"), labels(dialog));

        pick(dialog, "Report");
        // The reasons sheet lists the server's reasons, then "Other reason", which asks for the user's own words.
        ButterBottomSheetDialog sheet = find(page, ButterBottomSheetDialog.class);
        assertEquals(List.of("Spam", "Offensive", "Other reason"), sheetLabels(sheet));
        ((ViewGroup) sheet.mActionsContainer.getChildAt(sheet.mActionsContainer.getChildCount() - 1)).performClick();
        // Idling the main looper lets the queued main-thread work run, so the input dialog exists
        // when getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) input.findViewById(android.R.id.content);
        // The first EditText and the first Button found depth-first in the dialog's content are
        // taken as the input field and its submit action.
        EditText text = findFirst(content, EditText.class);
        text.setText("Not the author's work");
        findFirst(content, Button.class).performClick();
        // Once the report is in, the page closes.
        BackendRule.await(page::isFinishing);
        // The stored complaint is matched by raw JSON fragments, so the field names and the exact
        // typed text must stay as shown.
        String kept = backend.get("v4/complaints");
        assertTrue(kept.contains("\"targetId\":\"artwork-image-1\""));
        assertTrue(kept.contains("\"content\":\"Not the author's work\""));
    }

    @Test
    public void theAuthorMakesTheArtworkPrivateAndDeletesIt() throws InterruptedException {
        // u3 is signed in here; the extra actions Make private, Delete and Save show that this
        // account is treated as the artwork's author.
        AccountManager.CurrentRegion.setAccount("u3", "token-u3");
        ImageDetailsActivity page = open("artwork-video-1");
        ImageShareDialog dialog = tapMore(page);
        assertEquals(List.of("Copy link", "Make private", "Delete", "Save"), labels(dialog));

        // Private: the backend keeps it, the page shows the lock, and no complaint is filed.
        pick(dialog, "Make private");
        View lock = page.findViewById(R.id.item_locked_tag);
        // The lock is awaited first because the visibility change reaches the page asynchronously;
        // the backend check comes after it.
        BackendRule.await(() -> lock.getVisibility() == View.VISIBLE);
        assertTrue(backend.get("v4/artworks/artwork-video-1").contains("\"visibility\":\"private\""));
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(backend.get("v4/complaints").contains("artwork-video-1"));

        // The dialog is opened again so its actions are rebuilt, and the toggle now reads Make
        // public.
        dialog = tapMore(page);
        assertTrue(labels(dialog).contains("Make public"));
        pick(dialog, "Delete");
        // The confirm sheet's first row confirms the delete.
        ButterBottomSheetDialog confirm = find(page, ButterBottomSheetDialog.class);
        ((ViewGroup) confirm.mActionsContainer.getChildAt(0)).performClick();
        BackendRule.await(() -> !backend.get("v4/artworks").contains("artwork-video-1"));
        assertFalse(backend.get("v4/artworks").contains("artwork-video-1"));
        // Deleting closes the detail page as well.
        assertTrue(page.isFinishing());
    }

    /**
     * Reads labels the same way as labels, but from a bottom sheet's rows and their content_text
     * view.
     */
    private static List<String> sheetLabels(ButterBottomSheetDialog sheet) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < sheet.mActionsContainer.getChildCount(); i++) {
            labels.add(((TextView) sheet.mActionsContainer.getChildAt(i).findViewById(R.id.content_text)).getText().toString());
        }
        return labels;
    }

    /**
     * Pre-order depth-first search: a matching child wins before its siblings' subtrees are
     * searched, and null comes back when nothing matches.
     */
    private static <T extends View> T findFirst(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T inner = findFirst((ViewGroup) child, type);
                if (inner != null) return inner;
            }
        }
        return null;
    }
}
