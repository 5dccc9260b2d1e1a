/*
 * Builds a non-null effect from a name, format id and effects flag.
 */
package app.filter.pipeline;

import app.filter.core.texture.Effect;

import org.jetbrains.annotations.NotNull;

public interface FilterCreator {
    @NotNull
    Effect createEffect(@NotNull String name,int formatId,boolean withEffects);
}
