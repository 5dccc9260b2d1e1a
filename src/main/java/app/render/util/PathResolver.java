/*
 * Resolves a path against a base directory into canonical form, e.g. base /data/app and path
 * ../x/./y give /data/x/y; the IOException getCanonicalPath may throw leaves resolvePath unchecked
 * through rethrow.
 */
package app.render.util;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PathResolver {
    public static final PathResolver INSTANCE = new PathResolver();

    @NotNull
    public final String resolvePath(@NotNull String basePath, @NotNull String path) {
        try {
            Intrinsics.checkParameterIsNotNull(basePath, "basePath");
            Intrinsics.checkParameterIsNotNull(path, "path");
            File file = new File(basePath, path);
            String canonicalPath = file.getCanonicalPath();
            Intrinsics.checkExpressionValueIsNotNull(canonicalPath, "File(basePath, path).canonicalPath");
            return canonicalPath;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked throwable propagates as is; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
