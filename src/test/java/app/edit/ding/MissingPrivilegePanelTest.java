package app.edit.ding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.butter.camera.activity.EditActivity;
import com.by.butter.camera.activity.WebDingActivity;
import com.by.butter.camera.behavior.TopSheetBehavior;
import com.bybutter.camera.R;

import java.time.Duration;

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

    /**
     * The editor a ding link opens tells of what the template's artwork needs and the user lacks:
     * a title, whose click slides the sheet down listing them.
     */
    @Test
    public void theDingTemplatesMissingFontAndFilterAreListedInTheEditor() throws InterruptedException {
        String background = backend.url() + "files/artworks/artwork-image-1.png";
        // The background URL is encoded so that its own colon and slashes survive as one query
        // value.
        Uri link = Uri.parse("butter://ding?id=template-remix-1&source_id=artwork-template-1&extension=png&background="
                + Uri.encode(background));
        WebDingActivity ding = Robolectric.buildActivity(WebDingActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The ding activity finishes once its work is done; the editor intent it started is then
        // taken as its next started activity.
        BackendRule.await(ding::isFinishing);
        Activity activity = Robolectric.buildActivity(EditActivity.class, shadowOf(ding).getNextStartedActivity()).setup().get();
        View title = activity.findViewById(R.id.missing_privilege_title);

        BackendRule.await(() -> title.getVisibility() == View.VISIBLE);
        title.performClick();
        // Moving the main looper a second forward in virtual time lets the sheet's slide finish
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LinearLayout items = activity.findViewById(R.id.missing_privilege_items);
        // Two items are listed, the font first and then the filter, each written as type, colon,
        // name.
        assertEquals(2, items.getChildCount());
        assertEquals("Font: Mono Oblique", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("Filter: Warm", ((TextView) items.getChildAt(1)).getText().toString());
        View sheet = activity.findViewById(R.id.missing_privilege);
        assertEquals(TopSheetBehavior.STATE_EXPANDED, TopSheetBehavior.from(sheet).getState());
        // Fully expanded, the sheet's top sits at 0.
        assertEquals(0, sheet.getTop());
    }
}
