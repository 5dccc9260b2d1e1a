/*
 * Checks that FilterAdjustmentView carries a slid value to the engine and keeps or drops it on
 * confirm or cancel. The test stores an empty Privileges record and injects a fresh EffectRegistry
 * and EngineWrapper into the view's fields before attaching it. It then drives the contrast entry
 * through a slide, a confirm and a cancel. The entries RecyclerView is measured and laid out by
 * hand after each change, because only laid-out rows have view holders the test can find.
 */
package com.by.butter.camera.widget.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.base.core.graphics.adjustment.Adjustment;
import app.edit.ding.EffectRegistry;
import app.engine.render.bridge.EngineWrapper;
import app.storage.realm.RealmPersistence;

import com.by.butter.camera.entity.privilege.Privileges;
import com.bybutter.camera.R;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FilterAdjustmentViewTest {

    /** A slid value reaches the engine; confirming keeps it and shows it signed, cancelling goes back to the kept one. */
    @Test
    public void aSlidValueIsAppliedKeptOnConfirmAndShownSigned() {
        // An empty Privileges record is written before the view is inflated and attached.
        try (Realm realm = RealmPersistence.openRealm()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new Privileges()));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterAdjustmentView view = (FilterAdjustmentView) LayoutInflater.from(activity).inflate(R.layout.edit_filter_adjustment, null);
        EffectRegistry effects = new EffectRegistry();
        EngineWrapper engine = new EngineWrapper();
        // Both fields are set before setContentView, so the attached view builds its entries from
        // this registry and reports its values to this engine.
        view.adjustmentGroup = effects;
        view.engineWrapper = engine;
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        RecyclerView entries = view.findViewById(R.id.entries);
        // An exact 2000-pixel width leaves room for the first rows, including position 2, to get
        // view holders.
        entries.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 2000, 200);
        // The registry supplies fourteen entries.
        assertEquals(14, entries.getAdapter().getItemCount());

        // Contrast, the third entry: its one value runs -100..100.
        View contrast = entries.findViewHolderForAdapterPosition(2).itemView;
        // Clicking the entry's click area opens the seek view for that entry.
        contrast.findViewById(R.id.click).performClick();
        SeekView seek = view.findViewById(R.id.seek_view);
        assertTrue(seek.getShown());
        Adjustment value = effects.findById("contrast").adjustments.get(0);
        // Calls the callback directly instead of dragging, so -30 goes straight to the engine,
        // which records it under the "contrast" key.
        seek.getCallback().onValueChanged(value, -30);
        assertEquals(Integer.valueOf(-30), engine.getValues().get("contrast"));
        // After confirming, the idle and the second layout let the list rebind the row, so its
        // number label shows the kept value.
        seek.confirm();
        ShadowLooper.idleMainLooper();
        entries.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 2000, 200);
        contrast = entries.findViewHolderForAdapterPosition(2).itemView;
        TextView number = contrast.findViewById(R.id.adjust_number);
        assertEquals("-30", number.getText().toString());
        assertEquals(View.VISIBLE, number.getVisibility());

        // Reopens contrast, slides to 45 and cancels; the adjustment and the engine both read -30
        // again, so cancel undoes the slide in both places.
        contrast.findViewById(R.id.click).performClick();
        seek.getCallback().onValueChanged(value, 45);
        seek.cancel();
        assertEquals(-30, value.getValue());
        assertEquals(Integer.valueOf(-30), engine.getValues().get("contrast"));
    }
}
