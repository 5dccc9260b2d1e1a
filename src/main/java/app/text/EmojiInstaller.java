/*
 * Releases resources through ResourceReleaser with a fixed argument, then installs the given emoji
 * handler on ResHelper.
 */
package app.text;

import com.bybutter.skia.ResHelper;

import app.resource.ResourceReleaser;

public class EmojiInstaller {
    public EmojiInstaller() {
    }

    public static void install(ResHelper.EmojiHandler emojiHandler) {
        ResourceReleaser.release(67108864);
        ResHelper.setEmojiHandler(emojiHandler);
    }
}
