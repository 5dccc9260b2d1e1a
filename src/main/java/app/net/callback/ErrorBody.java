/*
 * Holds the three optional text fields of an error response, which Gson fills from the JSON keys
 * message, userMessage and userTitle; any key missing from the JSON leaves its field null.
 */
package app.net.callback;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ErrorBody {
    @SerializedName("message")
    @Nullable
    public String message;

    @SerializedName("userMessage")
    @Nullable
    public String userMessage;

    @SerializedName("userTitle")
    @Nullable
    public String userTitle;

    @Nullable
    public final String getMessage() {
        return message;
    }

    @Nullable
    public final String getUserMessage() {
        return userMessage;
    }

    @Nullable
    public final String getUserTitle() {
        return userTitle;
    }
}
