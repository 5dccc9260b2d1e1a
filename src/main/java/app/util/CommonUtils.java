package app.util;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Small string helpers shared by the app's messages and keys.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** A builder that already holds prefix, for callers that append the rest. */
    @NotNull
    public static StringBuilder newBuilder(@NotNull String prefix) {
        return new StringBuilder(prefix);
    }

    @NotNull
    public static String concat(@NotNull String first, @NotNull String second) {
        return first + second;
    }

    @NotNull
    public static String concatFour(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull String fourth) {
        return first + second + third + fourth;
    }

    @NotNull
    public static String concatFile(@NotNull String prefix, @NotNull File file) {
        return prefix + file;
    }

    @NotNull
    public static String concatFileWith(@NotNull String prefix, @NotNull File file, @NotNull String suffix) {
        return prefix + file + suffix;
    }

    /** Appends value, then the character, then next. */
    @NotNull
    public static StringBuilder appendWithChar(@NotNull StringBuilder builder, String value, char c, @NotNull String next) {
        return builder.append(value).append(c).append(next);
    }

    /** Logs prefix and value under the tag. */
    public static void logWithTag(@NotNull String prefix, String value, @NotNull String tag) {
        app.common.PasteurLog.info(tag, prefix + value);
    }
}
