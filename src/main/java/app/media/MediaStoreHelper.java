/*
 * Scans the external files table of MediaStore once per call, newest first, and filters rows by
 * media type in Java rather than in the query. queryBuckets groups rows into folders through the
 * private query, which returns row arrays plus a side map from item id to folder id. queryMedia
 * rescans the table and builds one MediaWrapper per matching row. getMedia runs queryBuckets on
 * the io scheduler and delivers its result on the main thread.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.by.butter.camera.gallery.media.MediaWrapper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Reads the device's pictures and videos from MediaStore: its folders (buckets), and the media of
 * all or one of them, newest first. mediaType 0 means images only, 1 videos only, 2 both.
 */
public class MediaStoreHelper {

    public interface FolderCallback {
        void onFoldersLoaded(List<Bucket> buckets);
    }

    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * The cursors below read columns by position, so this order fixes the indexes: 0 id, 1 path, 2
     * MediaStore type, 3 folder id, 4 folder name, 5 duration, 6 size, 7 width, 8 height.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
    };

    /** Loads the folders off the main thread and hands them to callback on it. */
    public void getMedia(final Context context, final int mediaType, final FolderCallback callback) {
        // The background query holds only the application context, not the caller's.
        final Context appContext = context.getApplicationContext();
        Single.fromCallable(new Callable<List<Bucket>>() {
            @Override
            public List<Bucket> call() {
                return queryBuckets(appContext, mediaType);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<Bucket>>() {
                    @Override
                    public void accept(List<Bucket> buckets) {
                        callback.onFoldersLoaded(buckets);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed scan still reaches the callback, with an empty folder list, so
                        // the callback is called once either way.
                        callback.onFoldersLoaded(new ArrayList<Bucket>());
                    }
                });
    }

    /** The folders holding media of mediaType, in the order of their newest item. */
    public static List<Bucket> queryBuckets(Context context, int mediaType) {
        Map<String, Bucket> buckets = new LinkedHashMap<>();
        Map<String, String> bucketOf = new LinkedHashMap<>();
        // Rows arrive newest first, so the first row seen for a folder creates it, names it and
        // sets its thumbnail, and each later row only adds to its count; for example, three rows
        // of one folder give count 3 and the newest item's URI.
        for (String[] row : query(context, mediaType, bucketOf)) {
            String bucketId = bucketOf.get(row[0]);
            Bucket bucket = buckets.get(bucketId);
            if (bucket == null) {
                bucket = new Bucket(bucketId, row[2]);
                bucket.thumbnail = row[1];
                buckets.put(bucketId, bucket);
            }
            bucket.count++;
        }
        // Insertion order survives in the LinkedHashMap, which is how the list ends up ordered by
        // each folder's newest item.
        return new ArrayList<>(buckets.values());
    }

    /** The media of mediaType in the folder bucketId (all folders when null), newest first. */
    public static List<MediaWrapper> queryMedia(Context context, int mediaType, String bucketId) {
        List<MediaWrapper> result = new ArrayList<>();
        // No selection is passed, so every row of the table is read and then filtered in the loop.
        Cursor cursor = context.getContentResolver().query(FILES_URI, PROJECTION, null, null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                int type = typeOf(cursor.getInt(2));
                if (!accepts(mediaType, type)) {
                    continue;
                }
                // A null bucketId skips this check, so every folder's media passes.
                if (bucketId != null && !bucketId.equals(cursor.getString(3))) {
                    continue;
                }
                String path = cursor.getString(1);
                result.add(new MediaWrapper(cursor.getString(0), path, Uri.fromFile(new File(path)).toString(),
                        type, cursor.getLong(5), cursor.getLong(6), cursor.getInt(7), cursor.getInt(8)));
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }
        return result;
    }

    /** Rows of id, uri, folder name; bucketOf gets each row's folder id. */
    private static List<String[]> query(Context context, int mediaType, Map<String, String> bucketOf) {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(FILES_URI, PROJECTION, null, null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                if (!accepts(mediaType, typeOf(cursor.getInt(2)))) {
                    continue;
                }
                String id = cursor.getString(0);
                // The folder id goes into bucketOf keyed by item id, leaving each row array as id,
                // file URI built from the path, and folder name.
                bucketOf.put(id, cursor.getString(3));
                rows.add(new String[]{id, Uri.fromFile(new File(cursor.getString(1))).toString(), cursor.getString(4)});
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** MediaStore's media type as the album's: 0 an image, 1 a video, -1 anything else. */
    private static int typeOf(int mediaStoreType) {
        if (mediaStoreType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            return 0;
        }
        if (mediaStoreType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            return 1;
        }
        return -1;
    }

    private static boolean accepts(int mediaType, int type) {
        // Unknown types (-1) are always rejected; otherwise mediaType 2 takes both kinds, e.g.
        // accepts(2, 1) is true and accepts(0, 1) is false.
        return type >= 0 && (mediaType == 2 || mediaType == type);
    }
}
