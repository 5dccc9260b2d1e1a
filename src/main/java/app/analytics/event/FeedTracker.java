/*
 * Reports feed analytics. Binding a view and the list coming to rest each send an event that
 * carries the same three properties, id, feed type and source id, under literal keys.
 */
package app.analytics.event;

import app.common.PasteurLog;

import com.bybutter.camera.R;

import kotlin.jvm.JvmStatic;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.Nullable;

public final class FeedTracker extends BaseEventTracker {
    public static final FeedTracker instance = new FeedTracker();
    public static final String feedBindViewEvent = instance.getString(R.string.event_feed_bind_view);
    public static final String feedScrollIdleEvent = instance.getString(R.string.event_feed_scroll_idle);

    @JvmStatic
    public static void trackViewBound(@Nullable final String id, @Nullable final String feedType, @Nullable final String sourceId) {
        // Only the bind path writes a log line before tracking; trackScrollIdle does not log.
        PasteurLog.info("FeedTracker", "put view bound");
        // Null arguments are placed in the map as null values, not left out.
        instance.track(feedBindViewEvent, MapsKt.mapOf(TuplesKt.to("id", id), TuplesKt.to("feedType", feedType), TuplesKt.to("sourceId", sourceId)));
    }

    @JvmStatic
    public static void trackScrollIdle(@Nullable final String id, @Nullable final String feedType, @Nullable final String sourceId) {
        instance.track(feedScrollIdleEvent, MapsKt.mapOf(TuplesKt.to("id", id), TuplesKt.to("feedType", feedType), TuplesKt.to("sourceId", sourceId)));
    }

}
