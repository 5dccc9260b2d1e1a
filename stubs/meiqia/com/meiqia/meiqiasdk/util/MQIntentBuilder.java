/*
 * Stand-in for the MeiQia customer-chat SDK's MQIntentBuilder (com.meiqia.meiqiasdk, not served by
 * any registry): builds the Intent that opens a conversation screen with the visitor's id and
 * client info.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
    private final Intent intent;

    public MQIntentBuilder(Context context, Class<? extends MQConversationActivity> activity) {
        intent = new Intent(context, activity);
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra(MQConversationActivity.CUSTOMIZED_ID, customizedId);
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(MQConversationActivity.CLIENT_INFO, clientInfo);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
