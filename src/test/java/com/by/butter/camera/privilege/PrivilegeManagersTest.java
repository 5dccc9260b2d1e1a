/*
 * Drives the filter, font, shape and brush manager screens under Robolectric against the class's
 * backend rule, and checks what their changes leave in PrivilegesManager and in the editor.
 * Reorders are simulated touch drags on a row's move handle. Rows are read after forcing a fixed
 * 1080 by 2000 layout. The filter tests read PrivilegesManager only after pausing and stopping the
 * manager. The font, shape and brush lists come from the backend, so those tests poll with
 * BackendRule.await before asserting.
 */
package com.by.butter.camera.privilege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.privilege.PrivilegesManager;
import app.storage.realm.RealmPersistence;

import com.by.butter.camera.activity.EditActivity;
import com.by.butter.camera.entity.privilege.BrushGroup;
import com.by.butter.camera.fragment.EditFragment;
import com.by.butter.camera.fragment.EditFragmentTest;
import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.entity.privilege.Font;
import com.by.butter.camera.entity.privilege.Privileges;
import com.by.butter.camera.widget.FilterFavoritePin;
import com.by.butter.camera.widget.TipLayout;
import com.by.butter.camera.widget.control.EditFilterPanel;
import com.bybutter.camera.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PrivilegeManagersTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The names on the rows below the header. */
    private static List<String> rows(RecyclerView list) {
        // Runs pending main-looper work first so adapter updates apply, then lays the list out at
        // a fixed size, since there is no real window to do it. Children with no name view, such
        // as the header, are skipped.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** Drags the row at position from by its move handle onto the row at position to. */
    private static void drag(RecyclerView list, int from, int to) {
        // Child indexes count the header at 0, so the first named row is child 1.
        View row = list.getChildAt(from);
        View handle = row.findViewById(R.id.move_item);
        // One pixel inside the handle's left edge, at the row's vertical middle, so the touch
        // lands on the handle.
        float x = handle.getLeft() + row.getLeft() + 1;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Past the target's middle by a quarter row, so that the dragged row passes its edge.
        float endY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f + (to - from) * row.getHeight() / 4f;
        // Four evenly spaced moves 20 ms apart, then the release at 100 ms, so the drag is seen as
        // a movement rather than a tap.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + (endY - y) * step / 4, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, endY, 0));
        // Runs the work the drop posted so the reordered rows are bound before the caller reads
        // them.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> visibleFilters() {
        // The names of the filters PrivilegesManager lists for getFilters(false), which the
        // assertions compare with the manager's rows.
        return PrivilegesManager.INSTANCE.getFilters(false).stream().map(Filter::getName).collect(Collectors.toList());
    }

    @Test
    public void theFilterManagerReordersAndHidesFilters() {
        // Started as the editor's filter panel starts it.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FilterManagerActivity.class);
        ActivityController<FilterManagerActivity> controller = Robolectric.buildActivity(FilterManagerActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.list);
        // Mono is shown here but is missing from visibleFilters below, so the manager lists
        // filters that getFilters(false) leaves out.
        assertEquals(List.of("Original", "Warm", "Mono"), rows(list));

        // Child 2 is Warm and child 1 is Original, because the header is child 0; the drag moves
        // Warm above Original.
        drag(list, 2, 1);
        assertEquals(List.of("Warm", "Original", "Mono"), rows(list));
        // The new order is read from PrivilegesManager only after the screen is paused and
        // stopped.
        controller.pause().stop();
        assertEquals(List.of("Warm", "Original"), visibleFilters());

        // A long press hides a built-in filter: it joins the hidden ones that restore shows again.
        controller.start().resume();
        assertEquals(List.of("Warm", "Original", "Mono"), rows(list));
        // Child 1 is now Warm. After the long press, Warm drops out of the visible list, and the
        // rows go back to the order Original, Warm, Mono.
        list.getChildAt(1).performLongClick();
        assertEquals(List.of("Original", "Warm", "Mono"), rows(list));
        controller.pause().stop();
        assertEquals(List.of("Original"), visibleFilters());
    }

    @Test
    public void theEditorsFilterPanelShowsTheManagersOrder() {
        ActivityController<FilterManagerActivity> controller = Robolectric.buildActivity(FilterManagerActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), FilterManagerActivity.class)).setup();
        // The same drag as the test above, leaving Warm before Original for the panel to show.
        drag(controller.get().findViewById(R.id.list), 2, 1);
        controller.pause().stop();

        // The panel hosted as in EditFilterPanelTest: the editor's root holds the tip and the pin.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        TipLayout tip = new TipLayout(activity, null);
        tip.setId(R.id.tips_favorite);
        root.addView(tip);
        FilterFavoritePin pin = new FilterFavoritePin(activity);
        pin.setId(R.id.favorite_pin);
        root.addView(pin);
        // Inflated with root for its layout params but not attached. The panel's editor root is
        // then set by hand before it is added, so it can reach the tip and the pin.
        EditFilterPanel panel = (EditFilterPanel) LayoutInflater.from(activity).inflate(R.layout.control_panel_filter, root, false);
        panel.editorRootView = root;
        root.addView(panel);
        activity.setContentView(root);
        RecyclerView list = panel.filterRecyclerView;
        ShadowLooper.idleMainLooper();
        // A 200-px-high layout, 1080 wide, so the children can be read by index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.filter_name)).getText().toString());
        }
        // The new order, without the hidden Mono.
        assertEquals(List.of("Adjust", "Shop", "None", "Warm", "Original", "Manage"), names);
    }

    /** The rows of the manager that the link started from the screen opens, once loaded. */
    private static List<String> managerOpened(Activity from, Class<? extends Activity> manager) throws InterruptedException {
        // Takes the intent the tapped button started, which also removes it from the shadow's
        // queue.
        Intent link = shadowOf(from).getNextStartedActivity();
        // Resolving through the package manager checks which activity the intent reaches, whether
        // it names a class or carries a link.
        assertEquals(manager.getName(), from.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The manager is built from that same intent, so it runs as the button would start it.
        RecyclerView list = Robolectric.buildActivity(manager, link).setup().get().findViewById(R.id.list);
        BackendRule.await(() -> !rows(list).isEmpty());
        return rows(list);
    }

    /**
     * The TextMeasuringPaint shadow from EditFragmentTest applies to this test only.
     */
    @Test
    @Config(shadows = EditFragmentTest.TextMeasuringPaint.class)
    public void theEditorsFontAndShapeManagementButtonsOpenTheirManagers() throws InterruptedException {
        // The shop's lists that the app fetches as it starts are in before the user opens the editor.
        BackendRule.await(() -> {
            // Waits until the cached Privileges hold fonts, brushes and packets all at once.
            Privileges shop = RealmPersistence.findFirst(Privileges.class);
            return shop != null && !shop.getFonts().isEmpty() && !shop.getBrushes().isEmpty() && !shop.getPackets().isEmpty();
        });
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The contextual panel buttons are looked up under the fragment's mEditor view, not the
        // activity's content.
        View buttons = ((EditFragment) editor.mFragment).mEditor;
        // The user's privileges, which the editor's panels fetch as it opens, hold the shop font.
        BackendRule.await(() -> {
            // Each poll opens and closes its own Realm, so the query sees what other threads have
            // committed by then.
            try (Realm realm = RealmPersistence.openRealm()) {
                return realm.where(Font.class).equalTo("name", "Mono Oblique").findFirst() != null;
            }
        });

        // A new label's font management button, then the shape panels' management button.
        editor.findViewById(R.id.button_label).performClick();
        ShadowLooper.idleMainLooper();
        // The font management button is only there after the label button has opened its panel,
        // and the looper has run.
        buttons.findViewById(R.id.contextual_editor_panel_font_management).performClick();
        // The built-in fonts, then the owned ones to download and the user's shop font.
        assertEquals(List.of("Sans", "Serif", "Sample font 1", "Sample font 2", "Mono Oblique"), managerOpened(editor, FontManagerActivity.class));

        editor.findViewById(R.id.button_shape).performClick();
        ShadowLooper.idleMainLooper();
        // Same pattern: the shape button first, then its panel's management button.
        buttons.findViewById(R.id.contextual_editor_panel_shape_management).performClick();
        assertEquals(List.of("Sample packet 1", "Sample packet 2"), managerOpened(editor, ShapeManagerActivity.class));
    }

    @Test
    public void theBrushManagerDeletesAGroup() throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("butter://brush_manager"));
        BrushManagerActivity activity = Robolectric.buildActivity(BrushManagerActivity.class, link).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Counts named rows only, so the header does not count toward the two brushes.
        BackendRule.await(() -> rows(list).size() == 2);
        assertEquals(List.of("Sample brush 1", "Sample brush 2"), rows(list));

        // A long press asks first; its delete action removes the group.
        list.getChildAt(2).performLongClick();
        // Runs the long press's posted work so the confirmation sheet is in the fragment manager.
        ShadowLooper.idleMainLooper();
        // The sheet is found by the tag "BasePrivilegeManagerActivity"; the test taps the parent
        // of its content text, which is the delete action.
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("BasePrivilegeManagerActivity");
        ((View) sheet.getView().findViewById(R.id.content_text).getParent()).performClick();
        // The row goes away only after the delete completes, so the test waits for one row.
        BackendRule.await(() -> rows(list).size() == 1);
        assertEquals(List.of("Sample brush 1"), rows(list));
        // The deletion also reaches PrivilegesManager, which now holds only sample-brush-1.
        assertEquals(List.of("sample-brush-1"), PrivilegesManager.INSTANCE.getAllBrushGroups().stream()
                .map(BrushGroup::getId).collect(Collectors.toList()));
    }
}
