/*
 * IOException subtype for business data errors, with or without a message.
 */
package app.net.error;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * 描述业务数据异常
 */
public final class DataException extends IOException {
    public DataException() {
        super();
    }

    public DataException(@Nullable String message) {
        super(message);
    }
}
