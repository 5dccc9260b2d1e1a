/*
 * Produces JPEG thumbnails of video frames at requested millisecond positions and reports them to
 * callbacks on the main thread. A dedicated Looper thread extracts frames with
 * MediaMetadataRetriever, scales them to THUMBNAIL_SIZE and writes them to the image cache. The
 * request, creation and notify paths touch thumbnails, pendingCallbacks and callbackTimes under
 * this object's lock. setSourceUri must be called before any request. release deletes the written
 * files and stops the worker thread.
 */
package app.common.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;

import app.common.PasteurLog;
import f.d.a.a.q0.cache.CacheUtil;
import app.web.bridge.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnail generator that used for preview thumbnail generation
 */

public class ThumbnailGenerator {

  public Context context;

  /**
   * An entry with a null filePath marks a thumbnail still being created. filePath is set only once
   * the JPEG exists on disk.
   */
  public static class ThumbnailInfo {
        public String filePath;
        public long timeUs;
    }

    public interface ThumbnailCallback {
        void onThumbnailReady(ThumbnailInfo info);
    }

    public static final int THUMBNAIL_SIZE = 300;

    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Handler workerHandler;

    public MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Keyed by request time in milliseconds, and holds both finished and in-progress entries.
     */
    public LongSparseArray<ThumbnailInfo> thumbnails = new LongSparseArray<>();

    public Uri sourceUri;
    public LongSparseArray<Set<ThumbnailCallback>> pendingCallbacks = new LongSparseArray<>();
    /**
     * Reverse index of pendingCallbacks, so each callback waits on at most one time. A new request
     * from the same callback replaces its earlier one.
     */
    public Map<ThumbnailCallback, Long> callbackTimes = new HashMap<>();

    /**
     * Starts a dedicated Looper thread on the single-thread executor. The constructor waits until
     * that task has created workerHandler.
     */
    public ThumbnailGenerator(Context context) {
      this.context = context;
      final CountDownLatch workerReady = new CountDownLatch(1);

      executor.execute(new Runnable() {
        @Override
        public void run() {
          Looper.prepare();
          workerHandler = new Handler();
          workerReady.countDown();
          Looper.loop();
        }
      });
      // Interrupts during the wait are remembered and re-asserted afterwards, so the constructor
      // never returns before workerHandler is set.
      boolean interrupted = false;
      while (workerReady.getCount() > 0) {
        try {
          workerReady.await();
        } catch (InterruptedException e) {
          interrupted = true;
        }
      }
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }

    /**
     * Only the first call takes effect. cacheKey joins the uri's hash with the current time, so
     * file names from separate generators for the same uri differ unless both are created in the
     * same millisecond.
     */
    public void setSourceUri(Uri uri) {
      if (sourceUri != null) return;

      sourceUri = uri;
      cacheKey = String.valueOf(sourceUri.toString().hashCode()) + System.currentTimeMillis();
      retriever.setDataSource(context, sourceUri);
    }

    public String cacheKey;

    private void addCallback(long timeMs, ThumbnailCallback callback) {
      removeCallback(callback);
      Set<ThumbnailCallback> callbacks = pendingCallbacks.get(timeMs);
      if (callbacks == null) {
        callbacks = new HashSet<>();
        pendingCallbacks.put(timeMs, callbacks);
      }
      callbacks.add(callback);
      callbackTimes.put(callback, timeMs);
    }

    private Set<ThumbnailCallback> takeCallbacks(long timeMs) {
      Set<ThumbnailCallback> callbacks = pendingCallbacks.get(timeMs);
      pendingCallbacks.remove(timeMs);
      if (callbacks != null) {
        for (ThumbnailCallback callback : callbacks) {
          callbackTimes.remove(callback);
        }
      }

      return callbacks;
    }

    /**
     * Returns the cached info, without registering callback, when its file is ready; otherwise it
     * registers callback and returns null. An entry without a file means creation is already under
     * way, so no second task is posted, and the callback is notified when that task ends.
     */
    public ThumbnailInfo requestThumbnail(
        final long timeMs,
        ThumbnailCallback callback
    ) {
      ThumbnailInfo result = null;
        synchronized (this) {
            result = thumbnails.get(timeMs);
            if (result != null && !TextUtils.isEmpty(result.filePath)) {
                return result;
            }

            addCallback(timeMs, callback);
        }

        if (result != null) {
            return null;
        }

      // Posting at the front makes the newest request run before older queued ones. Example: 2000
      // ms reads the frame at 2,000,000 µs and writes <cacheKey>_2000.jpg.
      workerHandler.postAtFrontOfQueue(new Runnable() {
        @Override
        public void run() {

          createThumbnail(timeMs);
        }
      });
      return null;
    }

    private void removeCallback(ThumbnailCallback callback) {
      Long time = callbackTimes.get(callback);
      callbackTimes.remove(callback);
      if (time == null) return;

      Set<ThumbnailCallback> callbacks = pendingCallbacks.get(time);
      if (callbacks != null) {
        callbacks.remove(callback);
      }
    }

    /**
     * Runs on the main thread. It takes and clears the callbacks for timeMs before calling them,
     * so each callback fires once.
     */
    private void notifyCallbacks(long timeMs) {

      synchronized (this) {
        Set<ThumbnailCallback> callbacks = takeCallbacks(timeMs);
        if (callbacks == null) return;

        for (ThumbnailCallback callback : callbacks) {
          callback.onThumbnailReady(thumbnails.get(timeMs));
        }
      }
    }

    private void createThumbnail(final long timeMs) {

      ThumbnailInfo info = new ThumbnailInfo();

      // The placeholder is stored before the slow work, so concurrent requests for the same time
      // only add callbacks.
      synchronized (this) {
        info.timeUs = timeMs;
        thumbnails.put(timeMs, info);
      }

      // getFrameAtTime takes microseconds, hence the factor of 1000. On failure the placeholder is
      // removed, so a later request retries.
      Bitmap frame = retriever.getFrameAtTime(timeMs * 1000);
      if (frame == null) {
        PasteurLog.warn("ThumbnailsGenerator", "failed to get frame at " + timeMs * 1000);
        synchronized (this) {
          thumbnails.remove(timeMs);
        }
        return;
      }

      Bitmap bitmap = BitmapUtils.scaleDown(frame, THUMBNAIL_SIZE);
      frame.recycle();

      File cachedFile = new File(CacheUtil.getImageCachePath(), cacheKey + "_" + timeMs + ".jpg");
      FileOutputStream outputStream = null;
      try {
        outputStream = new FileOutputStream(cachedFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
      } catch (Exception e) {
        e.printStackTrace();
        cachedFile.delete();
      } finally {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      bitmap.recycle();

      synchronized (this) {
        // A failed write deletes the file, so a missing file removes the entry instead of
        // publishing a path.
        if (!cachedFile.exists()) {
          thumbnails.remove(timeMs);
          return;
        }
        info.filePath = cachedFile.getAbsolutePath();
      }


      mainHandler.post(new Runnable() {
          @Override
          public void run() {
              notifyCallbacks(timeMs);
          }
      });
    }

    /**
     * Clears pending callbacks, releases the retriever and drops queued work. It then posts a last
     * worker task that deletes every written file and quits the Looper, which lets the looper task
     * on the executor finish after shutdown.
     */
    public void release() {

      synchronized (this) {
        pendingCallbacks.clear();
        callbackTimes.clear();
      }
      try {
        retriever.release();
      } catch (IOException e) {
        e.printStackTrace();
      }
      workerHandler.removeCallbacksAndMessages(null);
      workerHandler.post(new Runnable() {
        @Override
        public void run() {
          for (int i = 0; i < thumbnails.size(); i++) {
            ThumbnailInfo thumbnailInfo =  thumbnails.get(thumbnails.keyAt(i));
            if (!TextUtils.isEmpty(thumbnailInfo.filePath)) {
                new File(thumbnailInfo.filePath).delete();
            }
          }
          thumbnails.clear();

          Looper.myLooper().quitSafely();
        }
      });
      executor.shutdown();
    }
}
