/*
 * Gson-mapped user message holding hyperlink text content, an avatar link, an artwork link and a
 * follow button operation. Every field is nullable and exposed read-only by its getter.
 */
package app.message.entity;

import com.by.butter.camera.entity.FollowContext;
import com.by.butter.camera.entity.HyperlinkTextContent;
import com.by.butter.camera.entity.OperationContext;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 描述用户消息的结构体
 */
public final class UserMessageContent extends MessageContent {
    @SerializedName("content")
    @Nullable
    public List<HyperlinkTextContent> content;
    @SerializedName("avatar")
    @Nullable
    public HyperlinkTextContent avatar;
    @SerializedName("artwork")
    @Nullable
    public HyperlinkTextContent artwork;
    /**
     * Follow button data, typed as an OperationContext over FollowContext; null when the JSON has
     * no followButton key.
     */
    @SerializedName("followButton")
    @Nullable
    public OperationContext<FollowContext> followButton;

    @Nullable
    public final List<HyperlinkTextContent> getContent() {
        return content;
    }

    @Nullable
    public final HyperlinkTextContent getAvatar() {
        return avatar;
    }

    @Nullable
    public final HyperlinkTextContent getArtwork() {
        return artwork;
    }

    @Nullable
    public final OperationContext<FollowContext> getFollowButton() {
        return followButton;
    }
}
