package f.d.a.a.q0.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.by.butter.camera.ButterApplication;
import com.by.butter.camera.R;
import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.entity.privilege.Privileges;

import app.service.commands.ServiceCommander;
import app.storage.realm.RealmPersistence;
import app.util2.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * File helpers of the caches: reading, copying, measuring and deleting.
 */
public final class FileDeleter {
    private FileDeleter() {
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        deleteContents(file);
        return file.delete();
    }

    /** Whether a path names a bitmap image (PNG, JPEG or WebP) by its extension. */
    public static boolean isBitmapFile(String path) {
        String lower = path.toLowerCase(java.util.Locale.ROOT);
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp");
    }

    /** Deletes what a folder holds and keeps the folder. */
    public static void deleteContents(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /** The bytes a file takes, or all a folder holds. */
    public static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** The whole stream as UTF-8 text; the stream is closed. */
    public static String readStream(InputStream stream) throws IOException {
        try (InputStream input = stream) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copy(input, output);
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Like readStream, but null when the stream can't be read. */
    public static String readString(InputStream stream) {
        try {
            return readStream(stream);
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies an asset to a path under the app's files folder, making the folders it needs. */
    public static void copyAsset(Context context, String assetPath, String targetPath) throws IOException {
        File target = new File(context.getFilesDir(), targetPath);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream input = context.getAssets().open(assetPath);
             OutputStream output = new FileOutputStream(target)) {
            copy(input, output);
        }
    }

    /**
     * Hands a file the app has just written and keeps (a capture, a made GIF) to the media
     * scanner, so that the gallery lists it.
     */
    public static void delete(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Writes bitmap to file: as PNG when the file's name ends in .png, else as JPEG. */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        Bitmap.CompressFormat format = file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream output = new FileOutputStream(file)) {
            bitmap.compress(format, 100, output);
        }
    }

    /**
     * Saves an artwork's picture into the album through ButterServiceImpl, with its author's name
     * drawn on while the user's artwork setting keeps the watermark on saved pictures.
     */
    public static void saveImage(FeedImage feedImage) {
        Context context = ButterApplication.getInstance();
        boolean watermarked = PreferenceUtil.getBooleanOrDefault(context, context.getString(R.string.preference_save_settings), true);
        ServiceCommander.INSTANCE.downloadImages(Collections.singletonList(feedImage.getPictureSet().getStandardUrl()),
                watermarked ? authorName(feedImage) : null);
    }

    /**
     * Saves an artwork's video into the album through ButterServiceImpl, downloaded first into the
     * cache. Its author's name is the watermark, unless a member turned the video watermark off.
     */
    public static void saveVideo(FeedImage feedImage) {
        Context context = ButterApplication.getInstance();
        Privileges privileges = RealmPersistence.findFirst(Privileges.class);
        boolean skipWatermark = privileges != null && privileges.isMembership()
                && !PreferenceUtil.getBooleanOrDefault(context, context.getString(R.string.preference_video_watermark), true);
        String url = feedImage.getVideo().getUrl();
        File file = CacheUtil.tempFileNamed(Uri.parse(url).getLastPathSegment());
        ServiceCommander.INSTANCE.downloadVideo(url, file, skipWatermark ? null : authorName(feedImage), skipWatermark);
    }

    /** Where the video at url is downloaded to (as saveVideo does); null when the url names no file. */
    public static File getVideoFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? null : CacheUtil.tempFileNamed(name);
    }

    /** Where the picture at url is kept in the image cache; null when the url names no file. */
    public static File getImageFile(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? null : new File(CacheUtil.getImageCachePath(), name);
    }

    private static String authorName(FeedImage feedImage) {
        return feedImage.getAuthor() == null ? null : feedImage.getAuthor().getName();
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }
}
