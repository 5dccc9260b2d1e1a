package com.by.butter.camera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * The home screen starts this service ahead of editing: the manifest puts it in the editor's
 * process, so starting it starts that process, whose ButterApplication runs its edit-process set-up
 * before the editor is opened. The service itself has nothing to do.
 */
public class PreEditService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
