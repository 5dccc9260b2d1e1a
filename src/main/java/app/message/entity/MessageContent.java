package app.message.entity;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * One message of the message list: a user message or a system message, told apart by its "type".
 */
public abstract class MessageContent {
    @SerializedName("id")
    @Nullable
    public String id;

    @Nullable
    public final String getId() {
        return id;
    }
}
