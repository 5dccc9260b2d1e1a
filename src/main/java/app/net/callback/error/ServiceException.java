/*
 * Carries a server-reported failure as an IOException, so it can be thrown wherever IOException is
 * declared. The attached ServiceError supplies the error message, user message, user title and
 * type, all read through null-safe getters, while extraData and errorCode hold extra values set by
 * whoever raises it. ServiceErrorHandler uses canShowDialog and getUserMessage to choose between a
 * toast and other handling.
 */
package app.net.callback.error;

import com.by.butter.camera.entity.ServiceError;

import com.google.gson.JsonObject;

import java.io.IOException;

import kotlin.jvm.JvmName;
import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.Nullable;

public final class ServiceException extends IOException {
    @JvmOverloads
    public ServiceException(@Nullable String message) {
        super(message);
    }

    @JvmOverloads
    public ServiceException() {
        this(null);
    }



    @Nullable
    public ServiceError serviceError;

    @Nullable
    public JsonObject extraData;

    public final void setServiceError(@Nullable ServiceError serviceError) {
        this.serviceError = serviceError;
    }

    @Nullable
    public final ServiceError getServiceError() {
        return this.serviceError;
    }

    /**
     * Stays -1 until setErrorCode is called.
     */
    public int errorCode = -1;

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    @Nullable
    public final String getErrorMessage() {
        // Each getter reads the field once into a local and returns null when no ServiceError is
        // attached.
        ServiceError error = serviceError;
        return error != null ? error.getErrorMessage() : null;
    }

    @Nullable
    public final String getUserMessage() {
        ServiceError error = serviceError;
        return error != null ? error.getUserMessage() : null;
    }

    @Nullable
    public final String getUserTitle() {
        ServiceError error = serviceError;
        return error != null ? error.getUserTitle() : null;
    }

    @Nullable
    public final JsonObject getExtraData() {
        return this.extraData;
    }

    public final void setExtraData(@Nullable JsonObject data) {
        this.extraData = data;
    }

    @JvmName(name = "canShowDialog")
    public final boolean canShowDialog() {
        ServiceError error = serviceError;
        String type = (error != null) ? error.getType() : null;
        // True only for the exact type sync. A missing error, a null type or any other text, such
        // as Sync, gives false, and calling equals on the literal avoids a null check.
        return "sync".equals(type);
    }
}
