/*
 * Checks Notification.Companion.invoke, which takes a URL-safe Base64 string of JSON. It returns a
 * Notification with its areas, or null when the JSON has no background, can't be parsed, or the
 * input is null.
 */
package com.by.butter.camera.entity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static String encode(String json) {
        // URL_SAFE | NO_WRAP gives a single line with - and _ in place of + and /, which is the
        // form the parser is fed here.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @Test
    public void parsesDisplayableNotificationsOnly() {
        Notification parsed = Notification.Companion.invoke(encode("{\"id\":\"7\",\"width\":100,\"height\":50,"
                + "\"background\":\"http://img.example/a.png\",\"deadLine\":1000,"
                + "\"areas\":[{\"x\":10,\"y\":0,\"width\":20,\"height\":50,\"uri\":\"butter://web?url=a\"},{\"x\":0,\"y\":0,\"width\":0,\"height\":5,\"uri\":\"butter://x\"}]}"));
        assertEquals("7", parsed.getId());
        assertEquals(1000L, parsed.getDeadLine());
        Area area = parsed.getAreas().get(0);
        assertTrue(area.getAvailable());
        // The first area spans x 10 to 30 and y 0 to 50. So (10, 49) lies inside, x 30 falls
        // outside, and the left and top edges count as inside while the right edge does not.
        assertTrue(area.contains(10, 49));
        assertFalse("the right edge is outside", area.contains(30, 10));
        assertFalse("an area without a width is not available", parsed.getAreas().get(1).getAvailable());

        assertNull("no background", Notification.Companion.invoke(encode("{\"width\":100,\"height\":50}")));
        assertNull("not JSON", Notification.Companion.invoke(encode("[1,")));
        assertNull(Notification.Companion.invoke(null));
    }
}
