/*
 * Gson-mapped system message: a nullable list of hyperlink text pieces under content and a
 * nullable icon URL, both read-only through their getters.
 */
package app.message.entity;

import com.by.butter.camera.entity.HyperlinkTextContent;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 描述系统消息的结构体
 */
public final class SystemMessageContent extends MessageContent {
    @SerializedName("content")
    @Nullable
    public List<HyperlinkTextContent> content;
    @SerializedName("iconUrl")
    @Nullable
    public String iconUrl;

    @Nullable
    public final List<HyperlinkTextContent> getContent() {
        return content;
    }

    @Nullable
    public final String getIconUrl() {
        return iconUrl;
    }
}
