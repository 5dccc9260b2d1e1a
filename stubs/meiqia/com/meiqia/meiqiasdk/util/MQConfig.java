/*
 * Stand-in for the MeiQia customer-chat SDK's MQConfig (com.meiqia.meiqiasdk, not served by any
 * registry): the SDK's static settings and its start. There is no chat server behind the stand-in:
 * init keeps the app key and reports success with this device's client id.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;

public final class MQConfig {
    private MQConfig() {
    }

    /** Colour resources of the conversation screen. */
    public static final class ui {
        private ui() {
        }

        public static int titleBackgroundResId;
        public static int titleTextColorResId;
        public static int leftChatBubbleColorResId;
        public static int rightChatBubbleColorResId;
        public static int leftChatTextColorResId;
        public static int rightChatTextColorResId;
    }

    public static boolean isShowClientAvatar = true;

    public static void init(Context context, String appKey, OnInitCallback callback) {
        MQManager manager = MQManager.getInstance(context);
        manager.open(appKey);
        callback.onSuccess(manager.getCurrentClientId());
    }
}
