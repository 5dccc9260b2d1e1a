package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {

    @Test
    public void trackLinkOpensTrackActivityWhichFinishesAtOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        // setPackage limits resolution to this app's own components, so only its intent filters
        // for the scheme are matched.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("butter://track?tracking=42")).setPackage(app.getPackageName());
        assertEquals(TrackActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        TrackActivity activity = Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
