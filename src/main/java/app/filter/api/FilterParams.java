/*
 * Describes the serializable inputs for building a filter: a required source URI, an optional
 * size, scale and float arrays, and a rotation and mirror flag that always have a value.
 */
package app.filter.api;

import android.net.Uri;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * this param used in [FilterFactory.createFilter] for creating filter
 */
public interface FilterParams extends Serializable {
    @NotNull
    Uri getSourceUri();
    /**
     * Boxed Float so an absent width can be returned as null.
     */
    @Nullable
    Float getWidth();
    @Nullable
    Float getHeight();
    @Nullable
    float[]    getPoints();
    @Nullable
    float[]    getMatrix();
    @Nullable
    float[]    getBounds();
    float getRotation();
    boolean isMirrored();
    @Nullable
    Float getScale();
}
