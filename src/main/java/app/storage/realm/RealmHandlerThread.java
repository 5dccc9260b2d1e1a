/*
 * Runs a Looper on the single thread of an executor, opens a Realm on that thread, and holds the
 * constructor until the handler and realm are set. postCallback then queues callbacks onto that
 * thread, each given the thread's own realm.
 */
package app.storage.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * RealmHandlerThread is used to register the handler
 * Handler is used to postCallback
 */
public class RealmHandlerThread {
    /**
     * Opened on the looper thread, so it is meant to be used only inside posted callbacks.
     */
    public Realm realm;
    public Handler handler;

    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Object lock = new Object();
    public boolean ready = false;

    public RealmHandlerThread(RealmConfiguration config) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare must come before new Handler(), which binds to the current
                // thread's looper.
                Looper.prepare();
                handler = new Handler();
                realm = Realm.getInstance(config);
                // Both fields are set before ready is raised under the lock, so the waiting
                // constructor sees them once it wakes.
                synchronized (lock) {
                    ready = true;
                    lock.notify();
                }
                // loop does not return, so this task keeps the executor's only thread for good.
                Looper.loop();
            }
        });

        synchronized (lock) {
            // The while loop re-checks ready after a spurious wakeup, and an interrupted wait only
            // logs and waits again.
            while (!ready) {
                try {
                    lock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void postCallback(Context context, @NonNull ContextRealmCallback callback) {
        // put asynchronous operation after the initialize operation finished
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRealmReady(context, realm);
            }
        });
    }

    public interface ContextRealmCallback {
        void onRealmReady(Context context, Realm realm);
    }
}
