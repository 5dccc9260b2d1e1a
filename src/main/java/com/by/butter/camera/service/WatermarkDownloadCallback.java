/*
 * Reports the result of a video download started by ButterServiceImpl.downloadVideo. On failure it
 * posts a VideoDownloadedEvent carrying a status code. On success it either posts the downloaded
 * path at once, or runs WatermarkFunction on the io scheduler and hands the result to
 * WatermarkSubscriber. Those two classes read this callback's public fields, so it carries the
 * service, watermark text, skip flag, URL and downloaded file between the steps.
 */
package com.by.butter.camera.service;

import android.net.Uri;
import android.text.TextUtils;

import com.by.butter.camera.eventbus.event.VideoDownloadedEvent;

import com.by.butter.camera.download.DownloadCallback;
import app.event.EventBusHelper;
import app.common.PasteurLog;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class WatermarkDownloadCallback extends DownloadCallback {

    public final ButterServiceImpl service;
    public final String watermark;
    public final boolean skipWatermark;
    public final String url;
    public final File file;

    public WatermarkDownloadCallback(ButterServiceImpl service, String watermark, boolean skipWatermark, String url, File file) {
        this.service = service;
        this.watermark = watermark;
        this.skipWatermark = skipWatermark;
        this.url = url;
        this.file = file;
    }

    @Override
    public void onFailure(boolean timeout, boolean cancel, boolean other) {
        // Status 2 means a timeout. A cancelled download and any other failure both give 1.
        int status = timeout ? 2 : 1;
        EventBusHelper.post(new VideoDownloadedEvent(status, null, null));
        PasteurLog.info(ButterServiceImpl.TAG, "onFailure,timeout:" + timeout + ",cancelled:" + cancel + ",otherFailure:" + other);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // The watermark step runs when a watermark text is present or when skipWatermark is true.
        // Only with an empty watermark and skipWatermark false is the plain path posted. This
        // branch posts no VideoDownloadedEvent.
        if (!TextUtils.isEmpty(watermark) || skipWatermark) {
            PasteurLog.info(ButterServiceImpl.TAG, "video file downloaded, about to attach watermark.");
            //非无水印的，需要加水印，保存到相册缓存
            Single.just(Uri.parse(url).getLastPathSegment())
                    .subscribeOn(Schedulers.io())
                    //加水印
                    .map(new WatermarkFunction(this))
                    .subscribe(new WatermarkSubscriber(this));

        } else {
            EventBusHelper.post(new VideoDownloadedEvent(url, file.getAbsolutePath()));
            PasteurLog.info(ButterServiceImpl.TAG, "downloaded w/o watermark");
        }
    }

}
