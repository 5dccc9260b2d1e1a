/*
 * Opens EditActivity with a picture and template and drives its EditFragment through the main
 * flows. These are showing the picture, recreation and back, labels typed in InputActivity, filter
 * adjustments, publishing to the backend, canvas ratio and background brush, and sound downloads.
 * open() seeds a built-in font in Realm, writes a 400x300 PNG, starts the activity and returns the
 * fragment. Every test calls open() first, because closeEditor() tears down the controller it
 * sets. Most steps end by idling the main looper so posted UI work runs before asserting; backend
 * waits use BackendRule.await.
 */
package com.by.butter.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.config.ApiConfig;
import app.event.EventBusHelper;
import app.extra.IntentExtras;
import app.feed.request.FeedRequestContext;
import app.feed.request.FeedRequestKeys;
import app.model.AccountManager;
import app.net.callback.SingleResultCallback;
import app.privilege.PrivilegesManager;
import app.storage.realm.RealmCache;
import app.storage.realm.RealmPersistence;
import app.upload.AddUploadCommand;

import com.by.butter.camera.activity.EditActivity;
import com.by.butter.camera.activity.InputActivity;
import com.by.butter.camera.entity.Ratio;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.edit.element.Element;
import com.by.butter.camera.entity.edit.element.LabelElement;
import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.entity.feed.FeedUpload;
import com.by.butter.camera.entity.privilege.BrushGroup;
import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.entity.privilege.Font;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.event.model.DescriptionEvent;
import com.by.butter.camera.upload.UploadServiceImpl;
import com.by.butter.camera.widget.edit.sound.SoundPanel;
import com.by.butter.camera.widget.edit.BrushView;
import com.by.butter.camera.widget.edit.SeekView;
import com.by.butter.camera.widget.edit.panel.ContextualEditor;
import com.bybutter.camera.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

import io.realm.Realm;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

import standin.backend.BackendRule;

/**
 * The editor in its host EditActivity, opened with the Intent it gets: the picked picture as
 * EXTRA_STREAM and the template as "originp" (as WebDingActivity sends them). The region
 * EditActivity checks is the one ButterApplication works out at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditFragmentTest.TextMeasuringPaint.class)
public class EditFragmentTest {

    /**
     * Robolectric's legacy Paint measures all text as empty, which the canvas can't fit a label
     * to: here a glyph is half an em wide and a line an em high.
     */
    @Implements(Paint.class)
    public static class TextMeasuringPaint extends ShadowPaint {
        /**
         * Robolectric injects the Paint this shadow is attached to, so the overrides can read its
         * text size.
         */
        @RealObject
        public Paint paint;

        @Implementation
        protected float getFontMetrics(Paint.FontMetrics metrics) {
            // With text size 40, top and ascent become -32, bottom and descent 8, and the returned
            // line spacing is 40, one em.
            float size = paint.getTextSize();
            // A null metrics still gets the line spacing returned.
            if (metrics != null) {
                metrics.top = metrics.ascent = -0.8f * size;
                metrics.bottom = metrics.descent = 0.2f * size;
            }
            return size;
        }

        @Implementation
        protected int getTextWidths(String text, float[] widths) {
            // Fills only the first text.length() slots, each half the text size: size 40 gives 20
            // per character. A widths array shorter than the text makes fill throw. One width is
            // counted per character.
            java.util.Arrays.fill(widths, 0, text.length(), paint.getTextSize() / 2);
            return text.length();
        }
    }

    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Set by open() and used by closeEditor() and by tests that recreate or click through the
     * activity.
     */
    private ActivityController<EditActivity> controller;
    private EditActivity activity;

    /**
     * The host keeps a test's editor: closing it takes its fragment off the event bus, and the
     * panels cached on its activity are let go, as a device's collector lets a closed editor's go.
     */
    @After
    public void closeEditor() {
        // Runs work posted during the test before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the activity down through pause and stop to destroy, in that order.
        controller.pause().stop().destroy();
        // The cache is static, so it would otherwise carry this test's panels into the next.
        ContextualEditor.EditorCollection.panelCache.clear();
    }

    /**
     * Writes the font row before the activity starts, so a label's fontName Serif finds it.
     * copyToRealmOrUpdate lets each test's open() write the same font again. The try block closes
     * the Realm instance opened for this write.
     */
    private EditFragment open(Template template) throws Exception {
        // The built-in font the labels are set in.
        Font font = ApiConfig.GsonHolder.getGson().fromJson("{\"id\":\"font-1\",\"fontFamilyName\":\"Serif\"}", Font.class);
        font.setBuiltin(true);
        font.setPath(new File(ApplicationProvider.getApplicationContext().getCacheDir(), "serif.ttf").getPath());
        try (Realm realm = RealmPersistence.openRealm()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(font));
        }
        File picture = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "picked.png");
        // A 400x300 image, whose 4:3 shape the first test measures the canvas against.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditActivity.class)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        // template may be null, as most tests pass it, to open the editor without one.
        IntentExtras.INSTANCE.putTemplate(intent, "originp", template);
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        activity = controller.get();
        // Lets the fragment finish what it posted while loading the picture and template.
        shadowOf(Looper.getMainLooper()).idle();
        return (EditFragment) activity.mFragment;
    }

    /**
     * Builds template t1 holding one label in the Serif font that open() seeds.
     */
    private static Template templateWithLabel(String text) {
        LabelElement label = new LabelElement();
        label.setText(text);
        label.setFontName("Serif");
        Template template = new Template();
        template.setId("t1");
        template.setElements(Collections.<Element>singletonList(label));
        return template;
    }

    @Test
    public void showsThePickedPictureWithTheTemplatesElements() throws Exception {
        EditFragment fragment = open(templateWithLabel("Sunset"));

        BitmapDrawable shown = (BitmapDrawable) fragment.mSurfaceViewPlaceholder.getDrawable();
        // Width 400 shows the placeholder holds the picked picture at its own size. 400 / 300 ≈
        // 1.333, which is what the ratio is compared with, within 0.02.
        assertEquals(400, shown.getBitmap().getWidth());
        assertEquals("the canvas takes the picture's aspect ratio", 4 / 3f,
                fragment.mTemplateLayout.getContainerWidth() / (float) fragment.mTemplateLayout.getContainerHeight(), 0.02f);
        assertEquals(1, fragment.mTemplateLayout.getElements().size());
        assertEquals("Sunset", ((LabelElement) fragment.mTemplateLayout.getElements().get(0)).getText());
    }

    @Test
    public void backLeavesAnEditorTheSystemRecreated() throws Exception {
        open(null);
        // recreate() rebuilds the activity as the system would, so the field must be reassigned to
        // the new instance before back is pressed.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewLabelsKeyboardButtonOpensTheTextInputWhoseTextTheLabelTakes() throws Exception {
        EditFragment fragment = open(null);

        // The element panel's label button, then the new label's keyboard button.
        activity.findViewById(R.id.button_label).performClick();
        // Lets the new label and its contextual editor appear before the keyboard button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.mEditor.findViewById(R.id.contextual_editor_panel_keyboard).performClick();
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
        // The recorded intent is built into a real InputActivity. Typing into its field reaches
        // the label after idling, without any result being delivered back.
        InputActivity typing = Robolectric.buildActivity(InputActivity.class, input).setup().get();
        ((EditText) typing.findViewById(R.id.input)).setText("Hello");
        shadowOf(Looper.getMainLooper()).idle();

        // The template still has exactly one element, the label whose text changed.
        assertEquals(1, fragment.mTemplateLayout.getElements().size());
        LabelElement label = (LabelElement) fragment.mTemplateLayout.getElements().get(0);
        assertEquals("Hello", label.getText());
    }

    @Test
    public void anAdjustmentConfirmedInTheFilterPanelIsKeptInTheEditorsModel() throws Exception {
        EditFragment fragment = open(null);

        // The filter panel's adjustments entry, then contrast slid to -30 and confirmed.
        fragment.onAdjustmentChosen();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView entries = fragment.mAdjustmentView.findViewById(R.id.entries);
        // Measured and laid out by hand at 2000x200, since findViewHolderForAdapterPosition only
        // finds laid-out children; the wide list keeps position 2 on screen.
        entries.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 2000, 200);
        // Position 2 is taken as the contrast entry.
        entries.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.click).performClick();
        SeekView seek = fragment.mAdjustmentView.findViewById(R.id.seek_view);
        // Calls the seek view's callback directly with contrast's first adjustment and -30, as a
        // drag would.
        seek.getCallback().onValueChanged(fragment.effects.findById("contrast").adjustments.get(0), -30);
        fragment.mAdjustmentView.findViewById(R.id.button_confirm).performClick();

        // After confirming, the value sits both in the engine's map and in the effects model, and
        // the panel closes.
        assertEquals(Integer.valueOf(-30), fragment.engine.getValues().get("contrast"));
        assertEquals(-30, fragment.effects.findById("contrast").adjustments.get(0).getValue());
        assertEquals(View.GONE, fragment.mAdjustmentView.getVisibility());
        assertEquals("the reset button shows", View.VISIBLE, fragment.mResetFilterAdjustButton.getVisibility());
    }

    @Test
    public void aPublishedArtworkWithItsTemplateAndFilterIsPostedAndHeadsTheFeed() throws Exception {
        // Signs in as user 2001 with the backend's mobile sign-in and waits for the fetched user,
        // so publishing has an account to post under.
        AccountManager.CurrentRegion.setAccount("2001", backend.signInMobile());
        // The anonymous callback overrides nothing; only the fetch's side effect on the current
        // user is awaited.
        AccountManager.INSTANCE.fetchUser(true, new SingleResultCallback<User>() { });
        BackendRule.await(() -> AccountManager.CurrentRegion.getCurrentUser() != null);
        EditFragment fragment = open(templateWithLabel("Sunset"));
        // DescriptionActivity posts the text as it is edited; the filter panel hands on its pick.
        EventBusHelper.post(new DescriptionEvent("At the beach"));
        // The first available filter is the one picked, and later checks find its id in the posted
        // artwork.
        Filter filter = PrivilegesManager.INSTANCE.getFilters(false).get(0);
        fragment.onFilterChosen(filter, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The next button goes on to the publish bar, whose publish button hands the artwork on.
        activity.findViewById(R.id.button_next).performClick();
        // Moves the main looper's clock on a second, so delayed posts from the next step run
        // before publish is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.edit_publish).performClick();

        // Other services may be started first, so started services are taken in order until the
        // upload service. If it never appears, started becomes null and the loop fails the test
        // with a NullPointerException.
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedService();
        } while (!UploadServiceImpl.class.getName().equals(started.getComponent().getClassName()));
        AddUploadCommand command = (AddUploadCommand) started.getSerializableExtra(UploadServiceImpl.COMMAND_EXTRA);
        assertNotNull(command.getId());
        assertTrue(command.getJson(), command.getJson().contains("\"description\":\"At the beach\""));
        assertTrue(command.getJson(), command.getJson().contains("\"text\":\"Sunset\""));
        String picture = command.getJson().replaceAll(".*\"imageFileUri\":\"([^\"]+)\".*", "$1");
        assertTrue(picture, new File(Uri.parse(picture).getPath()).length() > 0);
        assertTrue(activity.isFinishing());

        // The service is run here by hand with the captured intent: no flags, start id 1.
        Robolectric.buildService(UploadServiceImpl.class, started).create().startCommand(0, 1);
        // The upload counts as done once no FeedUpload row is left in Realm.
        BackendRule.await(() -> RealmCache.getRealm().where(FeedUpload.class).findFirst() == null);
        String mine = backend.get("v4/users/me/artworks");
        assertTrue(mine, mine.contains("\"filterId\":\"" + filter.getId() + "\"") && mine.contains("Sunset"));
        // The first image of the follow feed is taken as the just-published artwork, whose id the
        // server's list of the user's artworks must contain.
        FeedImage published = FeedRequestContext.findOrCreateDefault(FeedRequestKeys.followKey())
                .getImageList().get(0).getFeedImage(RealmCache.getRealm());
        assertTrue(mine, mine.contains("\"id\":\"" + published.getId() + "\""));
    }

    @Test
    public void aRatioChosenInTheLayoutPanelReshapesTheCanvasAndABackgroundBrushColoursIt() throws Exception {
        EditFragment fragment = open(null);

        activity.findViewById(R.id.btn_cropper_scale_type).performClick();
        // Opening the layout panel and picking 9:16 reshapes the canvas to 0.5625, checked within
        // 0.02.
        activity.findViewById(R.id.ratio_9x16).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9 / 16f, fragment.mTemplateLayout.getContainerWidth()
                / (float) fragment.mTemplateLayout.getContainerHeight(), 0.02f);
        TextView ratioButton = activity.findViewById(R.id.btn_cropper_scale_type);
        // The ratio button's top drawable level is set to the chosen Ratio's ordinal.
        assertEquals(Ratio.RATIO_9X16.ordinal(), ratioButton.getCompoundDrawables()[1].getLevel());

        // The brushes: the clear item, white and dark, then the user's downloaded ones; dark is picked.
        activity.findViewById(R.id.btn_cropper_color).performClick();
        RecyclerView swatches = fragment.mBackgroundBrushPanel.findViewById(R.id.swatches);
        // A one-slot array carries the found view out of the lambda, which can only capture
        // effectively final locals.
        BrushView[] dark = new BrushView[1];
        // The swatches load asynchronously, so each poll re-measures and re-lays out the list
        // before searching its children for the DARK group.
        BackendRule.await(() -> {
            swatches.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            swatches.layout(0, 0, 1080, 2000);
            for (int i = 0; i < swatches.getChildCount(); i++) {
                // Not every child has a brush view, hence the null check.
                BrushView swatch = swatches.getChildAt(i).findViewById(R.id.brush_view);
                if (swatch != null && swatch.getBrushGroup() == BrushGroup.DARK) dark[0] = swatch;
            }
            return dark[0] != null;
        });
        dark[0].performClick();
        // The container's background becomes a ColorDrawable with the dark brush's colour.
        assertEquals(0xFF303030, ((ColorDrawable) fragment.mTemplateContainer.getBackground()).getColor());
    }

    @Test
    public void aSoundPickedInTheSoundPanelIsDownloadedIntoTheAppsStorage() throws Exception {
        // On Wi-Fi the panel downloads at once, without asking.
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
        EditFragment fragment = open(null);

        activity.findViewById(R.id.btn_add_sound).performClick();
        SoundPanel panel = fragment.mSoundPanel;
        RecyclerView list = panel.getSoundsList();
        // Five rows: two category headers and three sounds.
        BackendRule.await(() -> list.getAdapter().getItemCount() == 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 200);
        // Each category, then its sounds in their order.
        String[] names = {"City", "Traffic", "Rain", "Nature", "Birds"};
        for (int i = 0; i < names.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Positions 0 and 3 are category headers with a title view; the others are sound rows
            // with a name view.
            TextView name = row.findViewById(i == 0 || i == 3 ? R.id.sound_category_title : R.id.sound_name);
            assertEquals(names[i], name.getText().toString());
        }

        // Position 2 is the Rain sound.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The download lands at templates/<id>/<id>.wav under the app's files directory.
        File downloaded = new File(activity.getFilesDir(), "templates/sound-city-rain/sound-city-rain.wav");
        BackendRule.await(downloaded::exists);

        assertTrue(downloaded.length() > 0);
        // After the download, the adapter marks the same sound id as selected.
        assertEquals("sound-city-rain", ((app.edit.sound.SoundListAdapter) list.getAdapter()).getSelectedId());
    }
}
