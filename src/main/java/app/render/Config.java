package app.render;

/**
 * Switches of the render code.
 */
public final class Config {
    private Config() {
    }

    public static final class Flags {
        /** When false, frames are cleared to opaque black instead of their requested colour. */
        public static boolean clearEnabled = true;

        private Flags() {
        }

        public static boolean isClearEnabled() {
            return clearEnabled;
        }
    }
}
