package com.by.butter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.by.butter.camera.entity.edit.Template;

import java.io.File;

import app.feed.request.IntentExtrasKt;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WebDingActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * The remix link loads its template from the stand-in, downloads the background and opens
     * the editor on it with the template and the link's extras.
     */
    @Test
    public void theRemixLinkOpensTheEditorOnTheDownloadedBackground() throws InterruptedException {
        String background = backend.url() + "files/artworks/artwork-image-1.png";
        // The background URL is Uri.encode'd because it sits inside another link's query and has
        // its own separators.
        Uri link = Uri.parse("butter://ding?id=template-remix-1&source_id=artwork-image-1&src=camera&edit_tab=filter"
                + "&description=Remixed&extension=png&background=" + Uri.encode(background));
        WebDingActivity activity = Robolectric.buildActivity(WebDingActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        BackendRule.await(activity::isFinishing);

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.by.butter.camera.activity.EditActivity", editor.getComponent().getClassName());
        File file = new File(editor.getData().getPath());
        assertTrue(file.getName().endsWith(".png") && file.length() > 0);
        // originp is the extra key the editor reads its template from.
        Template template = IntentExtrasKt.getTemplateExtra(editor, "originp");
        assertEquals("template-remix-1", template.getId());
        assertEquals("artwork-image-1", editor.getStringExtra("source_id"));
        assertEquals("Remixed", editor.getStringExtra("description"));
        // edit_tab=filter arrives as panel_index 2.
        assertEquals(2, editor.getIntExtra("panel_index", -1));
    }
}
