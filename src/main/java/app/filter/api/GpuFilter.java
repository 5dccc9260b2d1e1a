/*
 * Adds a lifecycle to the setter operations: sizing, setup with a texture and an optional effect
 * creator keyed by a string and an integer, begin and finish calls, and release.
 */
package app.filter.api;

import app.filter.core.texture.Effect;
import app.render.texture.Texture;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GpuFilter extends FilterOps {
    void setSize(int width,int height);
    void begin();
    void finish();
    void setup(@Nullable Function2<? super String,? super Integer,? extends Effect> creator,
               @NotNull Texture impl);
    void release();
}
