package app.feed.request;

import android.content.Intent;

import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.feed.FeedImage;

import l.v1.d.i0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntentExtrasKt {

    @Nullable
    public static final FeedImage getImageExtra(@NotNull Intent $this$getImageExtra,
                                                @NotNull String extraKey) {
        i0.f($this$getImageExtra, "$this$getImageExtra");
        i0.f(extraKey, "extraKey");
        return IntentExtras.INSTANCE.getFeedImage($this$getImageExtra, extraKey);
    }

    public static final void addImageExtra(@NotNull Intent $this$addImageExtra, @Nullable String key,
                                           @Nullable FeedImage image) {
        i0.f($this$addImageExtra, "$this$addImageExtra");
        IntentExtras.INSTANCE.putFeedImage($this$addImageExtra, key, image);
    }

    @Nullable
    public static final Template getTemplateExtra(@NotNull Intent $this$getTemplateExtra, @NotNull String extraKey) {
        i0.f($this$getTemplateExtra, "$this$getTemplateExtra");
        i0.f(extraKey, "extraKey");
        return IntentExtras.INSTANCE.getTemplate($this$getTemplateExtra, extraKey);
    }

    public static final void addTemplateExtra(@NotNull Intent $this$addTemplateExtra, @Nullable String key,
                                              @Nullable Template template) {
        i0.f($this$addTemplateExtra, "$this$addTemplateExtra");
        IntentExtras.INSTANCE.putTemplate($this$addTemplateExtra, key, template);
    }
}
