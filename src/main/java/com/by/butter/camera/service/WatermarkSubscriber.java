/*
 * Finishes the watermark step of a video download. On success it shows a video notification for
 * both files and passes the first file to FileDeleter.delete, then logs and shows a success toast.
 * Errors are only printed. Neither branch posts a VideoDownloadedEvent.
 */
package com.by.butter.camera.service;

import android.util.Pair;

import com.by.butter.camera.R;

import app.common.PasteurLog;
import f.d.a.a.q0.cache.FileDeleter;
import app.util2.NotificationUtil;
import app.common.toast.ToastUtils;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;

public class WatermarkSubscriber extends DisposableSingleObserver<Pair<File, File>> {

    public final WatermarkDownloadCallback callback;

    public WatermarkSubscriber(WatermarkDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Pair<File, File> fileFilePair) {
        File rawFile = fileFilePair.first;
        File watermarkFile = fileFilePair.second;

        // The notification id is the hashCode of the first file's absolute path, so downloads to
        // the same path reuse one notification.
        NotificationUtil.showVideoNotification(rawFile.getAbsolutePath().hashCode(), rawFile.getAbsolutePath(), watermarkFile.getAbsolutePath());

        FileDeleter.delete(callback.service, rawFile);
        PasteurLog.info(ButterServiceImpl.TAG, "downloaded with watermark");
        ToastUtils.show(R.string.download_images_succeeded);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
