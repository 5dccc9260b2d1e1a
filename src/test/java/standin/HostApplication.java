package standin;

import app.storage.realm.RealmCache;
import app.storage.realm.RealmHandlerThread;
import app.storage.realm.RealmPersistence;

import com.by.butter.camera.ButterApplication;

/**
 * The app as the host starts it for each test (robolectric.properties). Each test's app stands
 * for a process of its own, while RealmCache and RealmPersistence keep the realm thread of the
 * first app they saw for good: those threads end before the next app starts, or its fetched
 * records would go to the previous app's realms.
 */
public class HostApplication extends ButterApplication {
    @Override
    public void onCreate() {
        end(RealmCache.looperThread);
        end(RealmPersistence.looperThread);
        RealmCache.looperThread = null;
        RealmPersistence.looperThread = null;
        super.onCreate();
    }

    private static void end(RealmHandlerThread thread) {
        if (thread != null) {
            thread.handler.getLooper().quit();
            thread.executor.shutdown();
        }
    }
}
