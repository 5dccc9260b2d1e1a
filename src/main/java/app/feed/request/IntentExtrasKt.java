/*
 * Java-callable extension functions on Intent that read or write a FeedImage or Template extra by
 * key. Each one checks its non-null parameters and then passes the work to the IntentExtras
 * singleton.
 */
package app.feed.request;

import android.content.Intent;

import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.feed.FeedImage;

import kotlin.jvm.internal.Intrinsics;

import app.extra.IntentExtras;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntentExtrasKt {

    @Nullable
    public static final FeedImage getImageExtra(@NotNull Intent $this$getImageExtra,
                                                @NotNull String extraKey) {
        // checkNotNullParameter throws if the receiver or the key is null, before IntentExtras is
        // reached; the getter can still return null when no extra is found.
        Intrinsics.checkNotNullParameter($this$getImageExtra, "$this$getImageExtra");
        Intrinsics.checkNotNullParameter(extraKey, "extraKey");
        return IntentExtras.INSTANCE.getFeedImage($this$getImageExtra, extraKey);
    }

    public static final void addImageExtra(@NotNull Intent $this$addImageExtra, @Nullable String key,
                                           @Nullable FeedImage image) {
        // On the add side only the Intent is checked; a null key or value is passed on to
        // IntentExtras unchanged.
        Intrinsics.checkNotNullParameter($this$addImageExtra, "$this$addImageExtra");
        IntentExtras.INSTANCE.putFeedImage($this$addImageExtra, key, image);
    }

    @Nullable
    public static final Template getTemplateExtra(@NotNull Intent $this$getTemplateExtra, @NotNull String extraKey) {
        // Same checks as getImageExtra, applied to the Template lookup.
        Intrinsics.checkNotNullParameter($this$getTemplateExtra, "$this$getTemplateExtra");
        Intrinsics.checkNotNullParameter(extraKey, "extraKey");
        return IntentExtras.INSTANCE.getTemplate($this$getTemplateExtra, extraKey);
    }

    public static final void addTemplateExtra(@NotNull Intent $this$addTemplateExtra, @Nullable String key,
                                              @Nullable Template template) {
        Intrinsics.checkNotNullParameter($this$addTemplateExtra, "$this$addTemplateExtra");
        IntentExtras.INSTANCE.putTemplate($this$addTemplateExtra, key, template);
    }
}
