/*
 * Checks that an inflated ElementPanel shows or hides its mask lock according to the mask Feature
 * stored in Realm, and that its buttons post ElementEvents. The test registers itself with
 * EventBus, so onElement appends each event's type to the shared events list, which the last
 * assertion reads. storeMaskFeature writes a Privileges record before each attach. The panel is
 * then detached and reattached so it reads the newer record.
 */
package com.by.butter.camera.widget.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import app.event.EventBusHelper;
import app.event.element.ElementEvent;
import app.storage.realm.RealmPersistence;

import com.by.butter.camera.entity.privilege.Feature;
import com.by.butter.camera.entity.privilege.Privileges;
import com.bybutter.camera.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ElementPanelTest {
    /**
     * Types are appended in the order the events arrive, so the final assertion checks both which
     * events came and their order.
     */
    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onElement(ElementEvent event) {
        events.add(event.getType());
    }

    /**
     * Writes a Privileges record holding a single mask feature with the given usage type. The
     * try-with-resources closes the Realm once the transaction has run.
     */
    private static void storeMaskFeature(String usageType) {
        Feature mask = new Feature();
        mask.setId("1");
        mask.setUsageType(usageType);
        mask.setUri("butter://shop");
        Privileges privileges = new Privileges();
        privileges.getFeatures().add(mask);
        try (Realm realm = RealmPersistence.openRealm()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(privileges));
        }
    }

    /** The mask button follows the mask feature: shown with a lock that opens its link on promotion, posting its event once accessible. */
    @Test
    public void theMaskButtonFollowsTheMaskFeature() {
        storeMaskFeature("view");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ElementPanel panel = (ElementPanel) LayoutInflater.from(activity).inflate(R.layout.control_panel_element, null);
        activity.setContentView(panel);
        // Registered before any click so both later clicks reach onElement, and unregistered at
        // the end so this instance stays subscribed only for this test.
        EventBusHelper.register(this);
        // Runs the posted main-looper work, so the panel has read the stored feature before
        // visibility is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, panel.maskElement.getVisibility());
        assertEquals(View.VISIBLE, panel.maskLock.getVisibility());
        // While the lock shows, this click only starts an activity for the feature's uri and posts
        // no event; that is why events ends up holding only the two later types.
        panel.buttonMask.performClick();
        assertEquals("butter://shop", shadowOf(activity).getNextStartedActivity().getDataString());

        // Each attach reads the feature again.
        activity.setContentView(new View(activity));
        storeMaskFeature("unlimited");
        activity.setContentView(panel);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, panel.maskLock.getVisibility());
        panel.buttonLabel.performClick();
        panel.buttonMask.performClick();
        // Type 0 comes from the label click and type 3 from the mask click, in click order.
        assertEquals(List.of(0, 3), events);
        EventBusHelper.unregister(this);
    }
}
