/*
 * Makes native-order direct float buffers of the quad's positions for GL vertex attributes.
 */
package app.filter.core.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.render.util.TextureRotation;

import org.jetbrains.annotations.NotNull;

/**
 * Direct float buffers for vertex attributes.
 */
public final class Buffers {
    /**
     * One shared instance; the class holds no state.
     */
    public static final Buffers FACTORY = new Buffers();

    /** The full-screen quad's positions, unturned. */
    @NotNull
    public final FloatBuffer create() {
        float[] quad = TextureRotation.Companion.normal();
        // Four bytes a float, in native byte order as GL reads them; each call makes a new buffer.
        FloatBuffer buffer = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(quad).position(0);
        return buffer;
    }
}
