package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.feed.request.FeedRequestContext;
import app.feed.request.FeedRequestKeys;

import com.by.butter.camera.R;
import com.by.butter.camera.debug.NetworkDiagnosticActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    private static List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        FeedRequestContext stored = FeedRequestContext.findOrCreateDefault(FeedRequestKeys.publicKey());
        for (int i = 0; i < stored.getImageList().size(); i++) {
            ids.add(stored.getImageList().get(i).getFeed().getId());
        }
        return ids;
    }

    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Job 1: the guest sees the public feed, gets its next page at the end, and leaves to log in or register. */
    @Test
    public void showsThePublicFeedLoadsMoreAndOpensTheAccountScreens() throws InterruptedException {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        BackendRule.await(() -> storedIds().size() == 4 && !activity.loading);
        assertEquals(List.of("public-1", "public-2", "public-3", "public-4"), storedIds());

        // The list's end is on screen: the next page is asked for, once, however often it is laid out.
        layOut(activity.mPtrRecyclerView);
        layOut(activity.mPtrRecyclerView);
        BackendRule.await(() -> storedIds().size() == 6 && !activity.loading);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("public-1", "public-2", "public-3", "public-4", "public-5", "public-6"), storedIds());
        // That was the last page: the end asks for nothing more.
        layOut(activity.mPtrRecyclerView);
        assertFalse(activity.loading);

        activity.findViewById(R.id.login_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.register_layout).performClick();
        assertEquals("butter://email_register", shadowOf(activity).getNextStartedActivity().getDataString());

        // Three quick taps on the logo open the network diagnostics; two do not.
        View logo = activity.findViewById(R.id.logo);
        logo.performClick();
        logo.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        logo.performClick();
        Intent diagnostics = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkDiagnosticActivity.class.getName(), diagnostics.getComponent().getClassName());
    }
}
