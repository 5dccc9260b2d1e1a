package app.media;

import android.content.Context;

import com.by.butter.camera.R;

/**
 * One folder of the album as MediaStore groups its pictures and videos, or one of the album's
 * fixed entries (all media, the online album, the camera).
 */
public class Bucket {

    public static final String ID_ALL = "all_album";
    public static final String ID_ONLINE = "online_album";
    public static final String ID_CAMERA = "camera_album";

    public String id;
    public String name;
    public int count;
    /** The newest item's URI, shown as the folder's picture. */
    public String thumbnail;

    public Bucket(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Bucket createAllBucket(Context context) {
        return new Bucket(ID_ALL, context.getString(R.string.album_all));
    }

    public static Bucket createOnlineBucket(Context context) {
        return new Bucket(ID_ONLINE, context.getString(R.string.album_online));
    }

    public static Bucket createCameraBucket(Context context) {
        return new Bucket(ID_CAMERA, context.getString(R.string.album_camera));
    }
}
