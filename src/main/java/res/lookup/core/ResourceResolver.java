package res.lookup.core;

import android.content.Context;

/**
 * Finds the drawable that shows an emoji: the app ships them as drawables named emoji_ and the
 * code point in lower-case hex. 0 means the app has none for that code point.
 */
public final class ResourceResolver {
    private ResourceResolver() {
    }

    public static int resolve(Context context, int codePoint) {
        return context.getResources().getIdentifier(
                "emoji_" + Integer.toHexString(codePoint), "drawable", context.getPackageName());
    }
}
