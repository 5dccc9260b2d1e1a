/*
 * Receives push SDK callbacks. A new client id is saved and registered with the server in the
 * background. Each transparent message payload is parsed as JSON, reported to tracking, and shown
 * as a notification whose id is the hash of its action URI. The static pendingCounts map lets
 * callers block those notifications: while a URI has a positive count, incoming messages for it
 * are only logged. Raising the count also cancels any notification already shown for that URI. The
 * remaining callbacks are left empty.
 */
package com.by.butter.camera.getui;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.by.butter.camera.ButterApplication;
import com.by.butter.camera.entity.DeviceRequest;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import com.by.butter.camera.push.PushStore;

import app.net.callback.ErrorObserver;
import app.network.DeviceApi;
import app.common.LogExtensionsKt;
import app.common.PasteurLog;
import app.util.CommonUtils;
import app.tracking.BehaviorTracker;
import app.util2.NotificationUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个推消息Receiver。用此类接受个推消息
 */
@NBSInstrumented
public class ButterPushService extends GTIntentService {
    public static final String TAG = "ButterPushService";

    // Per action URI counter; a URI present here has its notifications blocked
    public static Map<String, Integer> pendingCounts = new HashMap<>();

    /**
     * Example: two calls with afterInit true leave the count at 2. Two later calls with false
     * bring it to 0 and remove the entry. A false call on an absent URI gives -1, which is also
     * removed, so the map never stores a value below one and holds only blocked URIs.
     */
    public static void updatePendingCount(@NonNull String uri, boolean afterInit) {
        Integer count = pendingCounts.get(uri);
        count = count == null ? 0 : count;
        if (afterInit) {
            count ++ ;
            NotificationManager mNotificationManager = (NotificationManager) ButterApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels with the same id, uri.hashCode(), that onReceiveMessageData passes when
            // showing, so a notification already posted for this URI is taken down.
            mNotificationManager.cancel(uri.hashCode());
        } else {
            count -- ;
        }
        if(count <= 0) {
            pendingCounts.remove(uri);
        } else{
            pendingCounts.put(uri, count);
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, final String clientId) {
        // The id is stored before the request is made, so it is kept even if registration fails.
        // The outcome is only logged.
        PushStore.INSTANCE.saveClientId(clientId);
        DeviceApi.INSTANCE.registerDevice(new DeviceRequest(clientId))
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onComplete() {
                        PasteurLog.info(TAG,  CommonUtils.newBuilder("Succeeded to register device, cid: ").append(clientId).toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PasteurLog.info(TAG, CommonUtils.newBuilder("Failed to register device, cid: ").append(clientId).toString());
                    }
                });
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        PasteurLog.info(TAG, "onReceiveMessageData");
        byte[] payload = gtTransmitMessage.getPayload();
        if(payload == null) {
            return;
        }

        // The bytes are decoded with the platform default charset.
        String data = new String(payload);
        LogExtensionsKt.logWithTag(TAG, "get Payload: " + data);

        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String actionUri = jsonObject.optString("actionUri");
            String icon = jsonObject.optString("icon");

            String tracking = jsonObject.optString("tracking");

            // Tracking happens before the checks below, so a message without a title or actionUri
            // is still counted as received. optString gives an empty string for absent keys.
            BehaviorTracker.INSTANCE.trackPushReceived(tracking);

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(actionUri)) {
                return;
            }
            int mNotificationId = actionUri.hashCode();
            // A URI found in pendingCounts has a count of at least one, so its message is only
            // logged and no notification is shown.
            if(TextUtils.isEmpty(actionUri) || !pendingCounts.containsKey(actionUri)) {
                NotificationUtil.showUrlNotification(mNotificationId, title, content, Uri.parse(actionUri), icon, true);
            } else {
                PasteurLog.info(TAG, "uri = " + actionUri + " is blocked");
            }
        } catch (Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }
}
