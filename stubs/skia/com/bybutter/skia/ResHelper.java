/*
 * Stand-in for ResHelper of the maker's own native Skia text library (com.bybutter.skia), which no
 * registry serves: it keeps the emoji handler and the cache budget the app hands it. There is no
 * native renderer behind it to use them.
 */
package com.bybutter.skia;

import android.content.Context;

public final class ResHelper {
    /** Tells the renderer which drawable shows an emoji code point (0 for none). */
    public interface EmojiHandler {
        int getEmojiResource(Context context, int codePoint);
    }

    private static EmojiHandler emojiHandler;
    private static long cacheLimit;

    private ResHelper() {
    }

    public static synchronized void setEmojiHandler(EmojiHandler handler) {
        emojiHandler = handler;
    }

    public static synchronized void setCacheLimit(long bytes) {
        cacheLimit = bytes;
    }
}
