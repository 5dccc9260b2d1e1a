package app.share.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.AccountManager;
import app.network.ImageRecommendationApi;
import app.storage.realm.RealmCache;
import com.by.butter.camera.entity.report.ReportReasonGroup;

import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.bybutter.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ImageShareDialogTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    private final List<String> heard = new ArrayList<>();
    private AppCompatActivity activity;

    /** The share dialog as the artwork page shows it, for the artwork id, signed in as uid. */
    private ImageShareDialog show(String uid, String id) {
        AccountManager.CurrentRegion.setAccount(uid, "token-" + uid);
        FeedImage loaded = ImageRecommendationApi.INSTANCE.getFeedImage(id, null).blockingGet();
        FeedImage[] image = new FeedImage[1];
        RealmCache.getRealm().executeTransaction(realm -> image[0] = loaded.update(realm));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        activity = controller.setup().get();
        ImageShareDialog dialog = new ImageShareDialog();
        dialog.setup(activity, image[0], new ImageShareDialog.ImageShareListener() {
            @Override public void onIntentReady(Intent intent) { heard.add("intent"); }
            @Override public void onDeleteStarted() { heard.add("deleteStarted"); }
            @Override public void onVisibilityChanged() { heard.add("visibilityChanged"); }
            @Override public void onReportSucceeded() { heard.add("reportSucceeded"); }
            @Override public void onSaveRemote() { heard.add("saveRemote"); }
            @Override public void onSaveLocal() { heard.add("saveLocal"); }
        });
        dialog.show(activity.getSupportFragmentManager(), ImageShareDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static List<String> labels(ViewGroup container) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            labels.add(((TextView) container.getChildAt(i).findViewById(R.id.tv_item_share_name)).getText().toString());
        }
        return labels;
    }

    private static void pick(ViewGroup container, String label) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View item = container.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tv_item_share_name)).getText().toString().equals(label)) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    @Test
    public void listsActionsAndSendsAReportWithItsReason() throws InterruptedException {
        // A fresh install: the report reasons come as the app starts.
        BackendRule.await(() -> RealmCache.findFirstLimited(ReportReasonGroup.class, 0) != null);
        ImageShareDialog dialog = show("u1", "artwork-image-1");
        View root = dialog.getView();
        // No platform app (WeChat, Weibo) is installed: the platform row is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.platforms).getVisibility());
        LinearLayout actions = root.findViewById(R.id.additional_container);
        assertEquals(List.of("Copy link", "Report"), labels(actions));

        pick(actions, "Report");
        // The reasons sheet lists the server's reasons, then "Other reason", which asks for the user's own words.
        ButterBottomSheetDialog sheet = findSheet();
        assertEquals(List.of("Spam", "Offensive", "Other reason"), sheetLabels(sheet));
        ((ViewGroup) sheet.mActionsContainer.getChildAt(sheet.mActionsContainer.getChildCount() - 1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) input.findViewById(android.R.id.content);
        EditText text = findFirst(content, EditText.class);
        text.setText("Not the author's work");
        findFirst(content, Button.class).performClick();
        BackendRule.await(() -> heard.contains("reportSucceeded"));
        String kept = backend.get("v4/complaints");
        assertTrue(kept.contains("\"targetId\":\"artwork-image-1\""));
        assertTrue(kept.contains("\"content\":\"Not the author's work\""));
    }

    @Test
    public void theAuthorDeletesTheArtwork() throws InterruptedException {
        ImageShareDialog dialog = show("u3", "artwork-video-1");
        LinearLayout actions = dialog.getView().findViewById(R.id.additional_container);
        assertEquals(List.of("Print", "Copy link", "Make private", "Delete", "Save"), labels(actions));

        pick(actions, "Delete");
        ButterBottomSheetDialog confirm = findSheet();
        ((ViewGroup) confirm.mActionsContainer.getChildAt(0)).performClick();
        BackendRule.await(() -> !backend.get("v4/artworks").contains("artwork-video-1"));
        assertFalse(backend.get("v4/artworks").contains("artwork-video-1"));
        assertTrue(heard.contains("deleteStarted"));
    }

    private ButterBottomSheetDialog findSheet() throws InterruptedException {
        ButterBottomSheetDialog[] found = new ButterBottomSheetDialog[1];
        BackendRule.await(() -> {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ButterBottomSheetDialog) found[0] = (ButterBottomSheetDialog) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> sheetLabels(ButterBottomSheetDialog sheet) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < sheet.mActionsContainer.getChildCount(); i++) {
            labels.add(((TextView) sheet.mActionsContainer.getChildAt(i).findViewById(R.id.content_text)).getText().toString());
        }
        return labels;
    }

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
