/*
 * Handles each intent on the IntentService worker thread by passing it, possibly null, to
 * NotificationUtil.removeProgressEntry and then logging the call.
 */
package com.by.butter.camera.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.common.PasteurLog;
import app.util2.NotificationUtil;

/**
 * Remove the download notification entry after user cancel it.
 */
public class NotificationCancelService extends IntentService {

    public static final String TAG = "NotificationCancelService";

    public NotificationCancelService() {
        super("NotificationCancelService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        NotificationUtil.removeProgressEntry(intent);
        PasteurLog.info(TAG, "tryRemoveNotification");
    }
}
