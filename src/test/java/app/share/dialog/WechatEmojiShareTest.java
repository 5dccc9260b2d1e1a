package app.share.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.model.AccountManager;

import com.by.butter.camera.service.ButterServiceImpl;
import com.bybutter.camera.R;

import f.d.a.a.q0.cache.FileDeleter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WechatEmojiShareTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Test
    public void sharingTheVideoAsAWechatEmojiPostsTheBehaviourAndRunsToTheSdksAnswer() throws Exception {
        // Signed in with the seeded mobile account, so sharing is allowed (its mobile is bound).
        AccountManager.CurrentRegion.setAccount("2001", backend.signInMobile());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(wechat);
        // The downloaded video's length and a frame, as the device's decoder would give them.
        String video = FileDeleter.getVideoFile(backend.url() + "files/artworks/artwork-video-1.mp4").getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(video, 1_000_000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));

        ImageShareDialog dialog = WeiboShareTest.openShareDialog("artwork-video-1");

        // The installed WeChat's emoji share is listed; picking it posts the share behaviour.
        View emoji = ((ViewGroup) dialog.getView().findViewById(R.id.container)).getChildAt(0);
        assertEquals("WeChat emoji", ((TextView) emoji.findViewById(R.id.tv_item_share_name)).getText().toString());
        emoji.performClick();
        BackendRule.await(() -> backend.get("v4/users/me/behaviors/share/wechatEmoji").contains("artwork-video-1"));
        assertTrue(backend.get("v4/users/me/behaviors/share/wechatEmoji").contains("\"channel\":\"wechatEmoji\""));

        // The video isn't cached: the sharer has ButterServiceImpl download it, then makes the GIF
        // and hands it to the WeChat SDK, which finds no WeChat app.
        Intent[] command = new Intent[1];
        BackendRule.await(() -> (command[0] = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedService()) != null);
        assertEquals(ButterServiceImpl.class.getName(), command[0].getComponent().getClassName());
        Robolectric.buildService(ButterServiceImpl.class, command[0]).create().startCommand(0, 1);
        BackendRule.await(() -> "WeChat is not installed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }
}
