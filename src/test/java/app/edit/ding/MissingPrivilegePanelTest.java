package app.edit.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.butter.camera.behavior.TopSheetBehavior;
import com.bybutter.camera.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MissingPrivilegePanelTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The template artwork's missed privileges show as a title; its click slides the sheet down listing them. */
    @Test
    public void theTemplatesMissingFontAndFilterAreListed() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.edit_missing_privilege);
        AtomicBoolean shown = new AtomicBoolean();
        MissingPrivilegePanel panel = new MissingPrivilegePanel(activity.findViewById(android.R.id.content),
                new MissingPrivilegePanel.Callback() {
                    @Override public void onPanelStateChanged(MissingPrivilegePanel p, boolean s) { shown.set(s); }
                    @Override public void onVisibilityChanged(boolean visible) { }
                });
        View title = activity.findViewById(R.id.missing_privilege_title);

        panel.bindPrivilegeId("artwork-template-1");
        BackendRule.await(() -> title.getVisibility() == View.VISIBLE);
        title.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LinearLayout items = activity.findViewById(R.id.missing_privilege_items);
        assertEquals(2, items.getChildCount());
        assertEquals("Font: Mono Oblique", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("Filter: Warm", ((TextView) items.getChildAt(1)).getText().toString());
        View sheet = activity.findViewById(R.id.missing_privilege);
        assertEquals(TopSheetBehavior.STATE_EXPANDED, TopSheetBehavior.from(sheet).getState());
        assertEquals(0, sheet.getTop());
        assertTrue(shown.get());
    }
}
