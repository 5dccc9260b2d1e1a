/*
 * Opens the messages screen and checks that both tabs show their three messages from the backend
 * and that opening the screen removes the stored unread count. An unread record is seeded first so
 * its removal can be seen. shownMessages polls a tab until its adapter holds more than the
 * requested count, laying its RecyclerView out each round.
 */
package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.storage.realm.PersistableRecord;
import app.storage.realm.RealmCache;

import com.by.butter.camera.entity.UnreadMessageCountEntity;
import com.by.butter.camera.fragment.MessagesFragment;
import com.by.butter.camera.message.MessageFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The ids the tab's list shows once it holds [count] messages, laying the list out as it grows. */
    private static List<String> shownMessages(MessageFragment tab, int count) throws InterruptedException {
        // Loops while the adapter is missing or holds count items or fewer, for at most 300 rounds
        // of 50 ms; a timeout still falls through to the id collection below.
        for (int i = 0; i < 300 && (tab.adapter == null || tab.adapter.getItemCount() <= count); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (tab.mRecyclerView != null) {
                // Exact 1080 by 2000 specs give the list a real size; without a layout a
                // RecyclerView creates no rows.
                tab.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                tab.mRecyclerView.layout(0, 0, 1080, 2000);
            }
        }
        List<String> ids = new ArrayList<>();
        // Collects ids from position 0 until getItem returns null, so the list ends at the first
        // position without a message item.
        for (int p = 0; tab.adapter.getItem(p) != null; p++) {
            ids.add(tab.adapter.getItem(p).getId());
        }
        return ids;
    }

    @Test
    public void showsBothTabsPageByPageAndClearsTheUnreadCount() throws InterruptedException {
        // blockingGet builds the record synchronously, and the Realm transaction stores it so
        // findFirst can see it.
        PersistableRecord unread = (PersistableRecord) new UnreadMessageCountEntity().getObservable(0).blockingGet();
        RealmCache.getRealm().executeTransaction(unread::doTransaction);
        assertNotNull(RealmCache.findFirst(UnreadMessageCountEntity.class));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("butter://messages"));
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The activity's first fragment is the inbox, and its child fragments are the two tabs in
        // order.
        MessagesFragment inbox = (MessagesFragment) activity.getSupportFragmentManager().getFragments().get(0);
        List<Fragment> tabs = inbox.getChildFragmentManager().getFragments();

        assertEquals(List.of("s1", "s2", "s3"), shownMessages((MessageFragment) tabs.get(0), 3));
        assertEquals(List.of("m1", "m2", "m3"), shownMessages((MessageFragment) tabs.get(1), 3));
        assertNull(RealmCache.findFirst(UnreadMessageCountEntity.class));
    }
}
