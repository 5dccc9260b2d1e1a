/*
 * Runs a Weibo share from end to end. It signs in with the seeded mobile account, installs a Weibo
 * package so the platform row shows, waits for the share behaviour to reach the backend, and
 * catches the sharer's start of WeiboShareActivity. The share screen is then run with the package
 * removed. The SDK's answer, caught as the activity that screen starts, is fed back as a new
 * intent, so the screen shows its failure toast and finishes. openShareDialog is also used by the
 * emoji share test in this package.
 */
package app.share.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.auth.MobileAuthManager;
import app.model.AccountManager;

import com.by.butter.camera.activity.WeiboShareActivity;
import com.by.butter.camera.image.detail.ImageDetailsActivityTest;
import com.bybutter.camera.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Test
    public void sharingToWeiboPostsTheBehaviourAndRunsTheSharerToTheSdksAnswer() throws Exception {
        // Signed in with the seeded mobile account, so sharing is allowed (its mobile is bound).
        String token = backend.signInMobile();
        AccountManager.CurrentRegion.setAccount("2001", token);
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Installing the package in the shadow package manager is what makes the platform row
        // visible; with nothing installed the row is GONE, as the report test shows.
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(weibo);

        ImageShareDialog dialog = openShareDialog("artwork-image-1");
        // Started activities are recorded on the page's shadow, so the page is kept in order to
        // read them later.
        android.app.Activity page = dialog.requireActivity();

        // The installed Weibo is listed among the platforms.
        ViewGroup platforms = dialog.getView().findViewById(R.id.container);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.platforms).getVisibility());
        // Weibo is the one package installed here, so its button is the first child of the
        // container.
        View weiboButton = platforms.getChildAt(0);
        assertEquals("Weibo", ((TextView) weiboButton.findViewById(R.id.tv_item_share_name)).getText().toString());
        weiboButton.performClick();

        // The share behaviour is posted, and the sharer opens the Weibo share screen.
        BackendRule.await(() -> backend.get("v4/users/me/behaviors/share/weibo").contains("artwork-image-1"));
        assertTrue(backend.get("v4/users/me/behaviors/share/weibo").contains("\"channel\":\"weibo\""));
        Intent[] share = new Intent[1];
        // Each poll drains every queued started activity and keeps the last one that targets
        // WeiboShareActivity, so intents for other activities are skipped.
        BackendRule.await(() -> {
            Intent next;
            while ((next = shadowOf(page).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(WeiboShareActivity.class.getName())) {
                    share[0] = next;
                }
            }
            return share[0] != null;
        });
        assertNotNull(share[0]);
        // share_content opens with the artwork's title followed by its author's name.
        assertTrue(share[0].getStringExtra("share_content").startsWith("Evening light over the harbour by Leo"));

        // Weibo is gone by the time the post is made: the SDK answers the failure, which the screen shows.
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).removePackage("com.sina.weibo");
        ActivityController<WeiboShareActivity> shareController = Robolectric.buildActivity(WeiboShareActivity.class, share[0]).setup();
        WeiboShareActivity shareScreen = shareController.get();
        Intent[] answer = new Intent[1];
        // The SDK's answer shows up as an activity that the share screen starts; catching its
        // intent lets the test deliver it back.
        BackendRule.await(() -> (answer[0] = shadowOf(shareScreen).getNextStartedActivity()) != null);
        // Delivering the answer through newIntent and then idling the main looper lets the screen
        // handle it and post its toast before the check.
        shareController.newIntent(answer[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Could not post to Weibo", ShadowToast.getTextOfLatestToast());
        assertTrue(shareScreen.isFinishing());
    }

    /** Opens the share dialog on the artwork id through its page's more button, once the account's bound mobile is known. */
    static ImageShareDialog openShareDialog(String id) throws InterruptedException {
        ImageShareDialog dialog = ImageDetailsActivityTest.tapMore(ImageDetailsActivityTest.open(id));
        // Sharing needs the bound mobile to be known, so the dialog is returned only once
        // MobileAuthManager reports it.
        BackendRule.await(MobileAuthManager.INSTANCE::hasBindMobile);
        return dialog;
    }
}
