/*
 * Builds a RootEditView by hand and checks its panel selection and its switch between the edit and
 * publish phases. The view sits in a FrameLayout that also holds a TipLayout and a
 * FilterFavoritePin under the ids tips_favorite and favorite_pin. initViews runs after the view is
 * attached, and the looper is idled before the first assertion. Each phase change gets a second of
 * looper time so its transition finishes before the front child is checked.
 */
package com.by.butter.camera.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import app.storage.realm.RealmPersistence;

import com.by.butter.camera.entity.privilege.Privileges;
import com.by.butter.camera.widget.FilterFavoritePin;
import com.by.butter.camera.widget.TipLayout;
import com.bybutter.camera.R;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RootEditViewTest {

    /** One panel shows at a time, the filter panel when none is named; next slides to the publish bar and back returns. */
    @Test
    public void panelsShowOneAtATimeAndNextAndBackMoveBetweenThePhases() {
        // An empty Privileges record is written before any view is created.
        try (Realm realm = RealmPersistence.openRealm()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new Privileges()));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The tip and pin are siblings of the edit view under the ids it looks up, and they are
        // added to root before it.
        TipLayout tip = new TipLayout(activity, null);
        tip.setId(R.id.tips_favorite);
        root.addView(tip);
        FilterFavoritePin pin = new FilterFavoritePin(activity);
        pin.setId(R.id.favorite_pin);
        root.addView(pin);
        RootEditView view = new RootEditView(activity, Robolectric.buildAttributeSet().build());
        root.addView(view);
        activity.setContentView(root);
        // Called after setContentView, so the view and its siblings are already in the window when
        // it sets up.
        view.initViews(null);
        ShadowLooper.idleMainLooper();

        assertEquals(RootEditView.PANEL_FILTER, view.getSelectedPanelIndex());
        view.findViewById(R.id.button_element).performClick();
        assertEquals(RootEditView.PANEL_ELEMENT, view.getSelectedPanelIndex());
        // Selecting a panel also marks its button selected, not only the index.
        assertTrue(view.findViewById(R.id.button_element).isSelected());

        // true moves forward. After the one-second idle, publishView is the first child.
        view.advancePhase(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RootEditView.PHASE_PUBLISH, view.getPhase());
        assertEquals(view.publishView, view.getChildAt(0));
        // false steps back, and editView becomes the first child again.
        view.advancePhase(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RootEditView.PHASE_EDIT, view.getPhase());
        assertEquals(view.editView, view.getChildAt(0));
    }
}
