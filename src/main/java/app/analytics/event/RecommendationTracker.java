/*
 * Reports the column count of the recommendation grid, once for the initial layout and again for a
 * switch. Each case has its own event name and its own property key.
 */
package app.analytics.event;

import com.bybutter.camera.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class RecommendationTracker extends BaseEventTracker {
    
    public static final RecommendationTracker instance = new RecommendationTracker();
    public static final String initialLayoutEvent = instance.getString(R.string.event_recommendation_span_count_initial_layout);
    public static final String initialSpanCountKey = instance.getString(R.string.event_recommendation_span_count_initial_span_count);
    public static final String spanCountSwitchEvent = instance.getString(R.string.event_recommendation_span_count_switch);
    public static final String currentSpanCountKey = instance.getString(R.string.event_recommendation_span_count_current_count);

    public final void trackInitialSpanCount(final int spanCount) {
        track(initialLayoutEvent, MapsKt.mapOf(TuplesKt.to(initialSpanCountKey, spanCount)));
    }

    public final void trackSpanCountSwitch(final int spanCount) {
        // The new count goes under currentSpanCountKey, not initialSpanCountKey; switching to 3
        // columns, for example, sends that key mapped to the integer 3.
        track(spanCountSwitchEvent, MapsKt.mapOf(TuplesKt.to(RecommendationTracker.currentSpanCountKey, spanCount)));
    }

}
