/*
 * Records camera-screen analytics: each of the two methods sends one fixed event, opening the
 * camera or opening the local album, through the inherited track call, with no properties.
 */
package app.analytics.event;

import com.bybutter.camera.R;

public final class CameraTracker extends BaseEventTracker {
    public static final CameraTracker instance = new CameraTracker();
    public static final String openCameraEvent = instance.getString(R.string.event_open_camera);
    public static final String openLocalAlbumEvent = instance.getString(R.string.event_open_local_album);

    public final void trackOpenCamera() {
        track(openCameraEvent);
    }

    public final void trackOpenLocalAlbum() {
        track(openLocalAlbumEvent);
    }

}
