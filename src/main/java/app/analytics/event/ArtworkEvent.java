/*
 * Singleton tracker whose one static method sends the artwork-info click event with the image id
 * under the key imgid. The event name is read from a string resource when the class loads.
 */
package app.analytics.event;

import com.bybutter.camera.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

/**
 * 记录 作品 相关的事件
 */
public final class ArtworkEvent extends BaseEventTracker {
    public static final ArtworkEvent INSTANCE = new ArtworkEvent();

    // 作品信息相关
    public static final String showClickEvent = INSTANCE.getString(R.string.event_artwork_info_show_click_right);

    /**
     * 记录当作品被点击
     */
    @JvmStatic
    public static final void logArtworkInfoClick(@Nullable String imgUuid) {
        INSTANCE.track(showClickEvent, MapsKt.mapOf(TuplesKt.to("imgid", imgUuid)));
    }
}
