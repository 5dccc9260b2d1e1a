package standin;

import app.storage.realm.RealmCache;

import com.by.butter.camera.ButterApplication;

/**
 * The app as the host starts it for each test (robolectric.properties). Each test's app stands
 * for a process of its own, while RealmCache keeps the realm thread of the first app it saw for
 * good: that thread ends before the next app starts, or its fetched records would go to the
 * previous app's realm.
 */
public class HostApplication extends ButterApplication {
    @Override
    public void onCreate() {
        if (RealmCache.looperThread != null) {
            RealmCache.looperThread.handler.getLooper().quit();
            RealmCache.looperThread.executor.shutdown();
            RealmCache.looperThread = null;
        }
        super.onCreate();
    }
}
