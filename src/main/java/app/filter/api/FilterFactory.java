/*
 * Builds a GPU filter from parameters, given an optional earlier filter and an effects flag; may
 * return null.
 */
package app.filter.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FilterFactory {
    /**
     * create filter by params
     */
    @Nullable
    GpuFilter createFilter(@NotNull FilterParams params,@Nullable GpuFilter before,boolean withEffects);
}
