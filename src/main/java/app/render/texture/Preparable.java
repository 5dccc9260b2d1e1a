package app.render.texture;

import org.jetbrains.annotations.NotNull;

/**
 * Something that is made ready on the GL thread before its first use; by default nothing needs
 * preparing.
 */
public interface Preparable {
    void prepare();

    final class Defaults {
        private Defaults() {
        }

        public static void prepare(@NotNull Preparable preparable) {
        }
    }
}
