/*
 * Robolectric test of EditFilterPanel's filter list. First it writes default Privileges to Realm
 * and marks filter "2" as a favourite. Next it builds the editor root by hand with a tip, a
 * favourite pin and a strength seek view, inflates the panel, connects it to that root and
 * attaches listeners. The names helper lays out the list and reads each row's name, with a star
 * for favourites. The test checks the row order, that one tap chooses a filter, and that a second
 * tap opens the strength seek view, whose value reaches the listener and the chosen filter.
 */
package com.by.butter.camera.widget.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.base.core.graphics.adjustment.Adjustment;
import app.storage.realm.RealmPersistence;

import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.entity.privilege.Privileges;
import com.by.butter.camera.widget.FilterFavoritePin;
import com.by.butter.camera.widget.TipLayout;
import com.by.butter.camera.widget.edit.SeekView;
import com.bybutter.camera.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditFilterPanelTest {
    /**
     * Returns the shown rows in order, for example "Warm*" for a favourite whose star is visible.
     */
    private static List<String> names(RecyclerView list) {
        // Applies pending main-thread updates to the adapter before layout.
        ShadowLooper.idleMainLooper();
        // Lays out at a fixed 1080×200, so only rows that fit in that width are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            String star = item.findViewById(R.id.favorite_star).getVisibility() == View.VISIBLE ? "*" : "";
            names.add(((TextView) item.findViewById(R.id.filter_name)).getText() + star);
        }
        return names;
    }

    /** A favourite is listed ahead of the other filters; a tap chooses a filter, a second tap sets its strength. */
    @Test
    public void favouritesComeFirstAndATapChoosesThenSetsTheStrength() {
        try (Realm realm = RealmPersistence.openRealm()) {
            // The changes are written in one transaction: the default Privileges first, then the
            // favourite flag on filter "2", which shows as Warm* below.
            realm.executeTransaction(r -> {
                r.copyToRealmOrUpdate(new Privileges());
                r.where(Filter.class).equalTo("id", "2").findFirst().setFavorite(true);
            });
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The editor root holds a tip, a favourite pin and the seek view, each under its layout
        // id; the panel is pointed at this root below.
        TipLayout tip = new TipLayout(activity, null);
        tip.setId(R.id.tips_favorite);
        root.addView(tip);
        FilterFavoritePin pin = new FilterFavoritePin(activity);
        pin.setId(R.id.favorite_pin);
        root.addView(pin);
        SeekView seek = new SeekView(activity, Robolectric.buildAttributeSet().build());
        // The seek view is created in code, not inflated, so onFinishInflate is called by
        // reflection to run its setup.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(seek, "onFinishInflate");
        // Starts hidden, so getShown later shows that the panel opened it.
        seek.setVisibility(View.GONE);
        root.addView(seek);
        // Inflated with root as parent for layout params but not attached; it is added only after
        // its root and listeners are set.
        EditFilterPanel panel = (EditFilterPanel) LayoutInflater.from(activity).inflate(R.layout.control_panel_filter, root, false);
        panel.editorRootView = root;
        panel.setFilterStrengthSeekView(seek);
        List<String> chosen = new ArrayList<>();
        List<Integer> strengths = new ArrayList<>();
        panel.setOnFilterChosenListener(new EditFilterPanel.FilterChosenListener() {
            @Override public void onMigratedFilterChosen(Filter filter) { }
            // Records the name of each chosen filter, or null for the empty choice.
            @Override public void onFilterSelected(Filter filter, boolean byUser) { chosen.add(filter == null ? null : filter.getName()); }
        });
        panel.setOnStrengthChangedListener(new EditFilterPanel.StrengthChangedListener() {
            @Override public void onStrengthSelectionEnded() { }
            // Records each strength the panel reports.
            @Override public void onStrengthChanged(Filter filter, int strength) { strengths.add(strength); }
            @Override public void onStrengthDismissed() { }
        });
        root.addView(panel);
        // Attaching root as the content view puts the panel in a window.
        activity.setContentView(root);
        RecyclerView list = panel.filterRecyclerView;

        // Entrances first and last; the null entry, then the favourite ahead of the others in
        // their order (the hidden Mono is left out).
        assertEquals(List.of("Adjust", "Shop", "None", "Warm*", "Original", "Manage"), names(list));

        // Position 4 is Original: 0 Adjust, 1 Shop, 2 None, 3 Warm*, 4 Original, 5 Manage.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(List.of("Original"), chosen);
        assertEquals("Original", panel.getChosenFilter().getName());

        // A second tap on the already chosen filter opens the strength seek view.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(seek.getShown());
        // The value 40 is passed through the seek view's own callback; confirm then ends the
        // selection.
        seek.getCallback().onValueChanged(Adjustment.create(0, 100, 0), 40);
        seek.confirm();
        assertEquals(List.of(40), strengths);
        // The confirmed strength is also stored on the chosen filter.
        assertEquals(Integer.valueOf(40), panel.getChosenFilter().getStrength());
    }
}
