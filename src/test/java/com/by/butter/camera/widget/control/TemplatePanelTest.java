/*
 * Drives a TemplatePanel inside a Robolectric activity to check how the chosen index accounts for
 * the cover slot, inserted templates and the intelligent entrance row. The callback records the id
 * of every template reported as selected. BackendRule, a class rule, answers the network calls.
 * Storing the privileges fetched through ShopService makes the panel build its entrance, and the
 * test waits for that before counting adapter rows and laying out the list.
 */
package com.by.butter.camera.widget.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;

import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.privilege.Privileges;
import com.by.butter.camera.widget.edit.IntelligentTemplateEntrance;
import com.bybutter.camera.R;

import app.network.ShopService;
import app.storage.realm.RealmPersistence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TemplatePanelTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Builds a Template carrying only an id, which is all the panel matches templates on here.
     */
    private static Template template(String id) {
        Template template = new Template();
        template.setId(id);
        return template;
    }

    /**
     * Slot 0 is the cover; a template the list lacks goes in right after it and is chosen, a known
     * one is chosen where it stands; the intelligent entrance (feature 35 in the stand-in's
     * privileges) heads the list and shifts the rows by one.
     */
    @Test
    public void selectionIndexesAndTheEntranceRow() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplatePanel panel = (TemplatePanel) LayoutInflater.from(activity).inflate(R.layout.control_panel_template, null);
        activity.setContentView(panel);
        List<String> selected = new ArrayList<>();
        panel.setCallback(new TemplatePanel.TemplatePanelCallback() {
            @Override public void onIntelligentEntranceReady() { }
            @Override public void onTemplateSelected(Template template) { selected.add(template.getId()); }
            @Override public void onMoreClick() { }
            @Override public void onIntelligentEntranceClick() { }
        });

        // With nothing selected yet, the chosen index stays on the cover at 0.
        panel.setTemplates(Arrays.asList(template("a"), template("b")));
        assertEquals(0, panel.getChosenTemplateIndex());

        // "c" is not in the list, so it goes in at position 1 and is chosen, leaving the rows as
        // cover, c, a, b.
        panel.selectTemplate(template("c"));
        assertEquals(1, panel.getChosenTemplateIndex());
        assertEquals("c", panel.adapter.getItem(1).getId());

        // "b" is already listed and now sits at position 3 (cover, c, a, b), so it is chosen there
        // without being inserted again.
        panel.selectTemplate(template("b"));
        assertEquals(3, panel.getChosenTemplateIndex());
        assertEquals(Arrays.asList("c", "b"), selected);

        // the privileges the app keeps after fetching them from the stand-in
        Privileges privileges = ShopService.getMyPrivileges().blockingGet();
        // Committing these privileges is what leads the panel to create its entrance; the next
        // line polls until that field is set.
        RealmPersistence.openRealm().executeTransaction(privileges::doTransaction);
        BackendRule.await(() -> panel.intelligentEntrance != null);
        // Five rows: the entrance followed by cover, c, a and b.
        assertEquals(5, panel.adapter.getItemCount());
        // toItemIndex maps an adapter position to an item index: the entrance row has no item and
        // gives -1, and row 4 ("b") gives 3, its place before the entrance shifted everything.
        assertEquals(-1, panel.adapter.toItemIndex(0));
        assertEquals(3, panel.adapter.toItemIndex(4));
        // Measuring and laying out by hand creates the child views, so getChildAt(0) returns the
        // first row's view.
        panel.mTemplates.measure(1000, 200);
        panel.mTemplates.layout(0, 0, 1000, 200);
        assertEquals(IntelligentTemplateEntrance.class, panel.mTemplates.getChildAt(0).getClass());
    }
}
