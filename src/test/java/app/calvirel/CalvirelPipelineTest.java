/*
 * Follows analytics events from the trackers into the calvirel_sessions Realm and out to the
 * backend's events endpoint. Tracking an event causes a service start that Robolectric only
 * records, so runNextStart polls for that intent and delivers it to a CalvirelService the test
 * builds. postedEvents polls the backend for the posts it kept. The first test stores a click,
 * flushes it and opens the sealed post to check its crumb; the second checks the stored properties
 * of a camera shot.
 */
package app.calvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.analytics.event.CameraEvent;
import app.analytics.event.MainEventTracker;
import app.base.lib.core.data.calvirel.model.RealmCrumb;
import app.event.network.EventServiceSignatureTest;

import com.by.butter.camera.calvirel.core.CalvirelService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmConfiguration;




import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CalvirelPipelineTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** Robolectric only records started services: the host hands each start to the service. */
    private static void runNextStart(ServiceController<CalvirelService> service, int startId) throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        Intent started = null;
        // Polls up to 300 times, 20 ms apart (about 6 s). It idles the main looper each round so
        // that posted work can issue the start.
        for (int i = 0; i < 300 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedService();
            if (started == null) Thread.sleep(20);
        }
        assertNotNull(started);
        // The caller passes the startId, so the second start in a test is numbered apart from the
        // first.
        service.withIntent(started).startCommand(0, startId);
        ShadowLooper.idleMainLooper();
    }

    private static JsonArray postedEvents() throws Exception {
        JsonArray events = new JsonArray();
        // Polls up to 300 rounds of 50 ms (about 15 s) and stops once any post is kept. On timeout
        // it returns an empty array, which the caller's size check then fails on.
        for (int i = 0; i < 300 && events.size() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            events = EventServiceSignatureTest.keptPosts(backend.url());
        }
        return events;
    }

    @Test
    public void trackedEventIsKeptThenPostedToTheEvents() throws Exception {
        // The key asserted below shows what trackClick(2) stores: the bottom click with position 3
        // and the store value.
        MainEventTracker.INSTANCE.trackClick(2);
        ServiceController<CalvirelService> service = Robolectric.buildService(CalvirelService.class).create();
        runNextStart(service, 1);

        // Realm must be initialised before getInstance is called; the name given is the store the
        // test expects the service to write to.
        Realm.init(ApplicationProvider.getApplicationContext());
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("calvirel_sessions").build());
        assertEquals("one crumb kept, under the 30 that send at once", 1, realm.where(RealmCrumb.class).findAll().size());

        // flush asks for a send, and its service start is delivered here as start 2.
        CalvirelManager.INSTANCE.flush();
        runNextStart(service, 2);
        JsonArray events = postedEvents();
        assertEquals(1, events.size());
        JsonObject post = events.get(0).getAsJsonObject();
        // Signed out, the Authorization header carries no token after the scheme word, hence the
        // trim.
        assertEquals("Butter", EventServiceSignatureTest.header(post, "Authorization").trim());
        // Signed out: the key is made from the timestamp alone.
        String sent = EventServiceSignatureTest.open(post.get("body").getAsString(), EventServiceSignatureTest.header(post, "X-Butter-Timestamp"));
        // The opened body is a JSON array of crumbs, each with its name, its properties under key
        // and further data under value.
        JsonArray crumbs = JsonParser.parseString(sent).getAsJsonArray();
        assertEquals(1, crumbs.size());
        JsonObject crumb = crumbs.get(0).getAsJsonObject();
        assertEquals("main_click_bottom", crumb.get("name").getAsString());
        assertEquals("{\"main_key_name\":\"main_value_store\",\"main_key_position\":3}", crumb.get("key").getAsString());
        assertTrue(crumb.get("value").getAsString().contains("membership"));
        // Sent crumbs are deleted after the post, so the test polls up to 300 times, 20 ms apart,
        // for the store to empty.
        for (int i = 0; i < 300 && !realm.where(RealmCrumb.class).findAll().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("sent crumbs leave the realm", 0, realm.where(RealmCrumb.class).findAll().size());
        realm.close();
    }

    /** A shot's event keeps whether it was taken with a ding apart from whether the ding was clicked. */
    @Test
    public void aShotKeepsItsDingAndItsDingClickApart() throws Exception {
        // Only one start is delivered and there is no flush: the test reads the kept crumb
        // straight from the store.
        CameraEvent.INSTANCE.logCameraShoot(true, false, false, 0f, 1f, 0, 0, false,
                CameraEvent.PANEL_TYPE_FILTER, null, 0f, false, 0f, 0f, 0f, 0f, 0f);
        runNextStart(Robolectric.buildService(CalvirelService.class).create(), 1);

        Realm.init(ApplicationProvider.getApplicationContext());
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("calvirel_sessions").build());
        RealmCrumb crumb = realm.where(RealmCrumb.class).equalTo("eventName", "camera_shoot").findFirst();
        // The crumb's key holds the event properties as a JSON object, with the boolean flags
        // stored as strings.
        JsonObject properties = JsonParser.parseString(crumb.getKey()).getAsJsonObject();
        assertEquals("true", properties.get("camera_with_ding").getAsString());
        assertEquals("false", properties.get("camera_with_ding_click").getAsString());
        realm.close();
    }
}
