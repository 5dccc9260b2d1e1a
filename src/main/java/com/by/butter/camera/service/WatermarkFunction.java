/*
 * Turns the video URL's last path segment into a pair of files for the watermark step. The first
 * is a file of that name inside the camera cache path; the second is what
 * WatermarkHelper.applyWatermark returns for the callback's downloaded file. It runs on the io
 * scheduler in the chain built by WatermarkDownloadCallback.onSuccess, and its result goes to
 * WatermarkSubscriber.
 */
package com.by.butter.camera.service;

import android.util.Pair;

import f.d.a.a.q0.cache.CacheUtil;
import app.base.shared.core.util.watermark.WatermarkHelper;

import io.reactivex.functions.Function;

import java.io.File;

public class WatermarkFunction implements Function<String, Pair<File, File>> {

    public final WatermarkDownloadCallback callback;

    public WatermarkFunction(WatermarkDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public Pair<File, File> apply(String name) {
        final File item = fileInDir(CacheUtil.getButterCameraPath(), name);
        File watermarkFile = WatermarkHelper.applyWatermark(callback.service, callback.file, item, callback.watermark);
        return new Pair<>(item, watermarkFile);
    }

    /**
     * Applies the same name rule as ButterServiceImpl.fileInDir. An invalid name throws, and the
     * error reaches WatermarkSubscriber.onError.
     */
    private static File fileInDir(String dir, String name) {
        final String fileName = new File(name).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            throw new IllegalArgumentException("Invalid file name: " + name);
        }
        return new File(dir, fileName);
    }
}
