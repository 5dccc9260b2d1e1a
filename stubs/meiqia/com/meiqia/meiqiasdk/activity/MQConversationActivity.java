/*
 * Stand-in for the MeiQia customer-chat SDK's MQConversationActivity (com.meiqia.meiqiasdk, not
 * served by any registry): the conversation screen. There is no chat server behind it: it shows
 * a title bar in MQConfig.ui's colours and the visitor it was opened for (its customized id and
 * client info), and no messages.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQConfig;

import java.util.HashMap;
import java.util.Map;

public class MQConversationActivity extends Activity {
    public static final String CUSTOMIZED_ID = "customizedId";
    public static final String CLIENT_INFO = "clientInfo";

    private String customizedId;
    private final Map<String, String> clientInfo = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customizedId = getIntent().getStringExtra(CUSTOMIZED_ID);
        Object info = getIntent().getSerializableExtra(CLIENT_INFO);
        if (info instanceof Map) {
            clientInfo.putAll((Map<String, String>) info);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        if (MQConfig.ui.titleBackgroundResId != 0) {
            title.setBackgroundResource(MQConfig.ui.titleBackgroundResId);
        }
        if (MQConfig.ui.titleTextColorResId != 0) {
            title.setTextColor(getResources().getColor(MQConfig.ui.titleTextColorResId, getTheme()));
        }
        title.setText(clientInfo.containsKey("name") ? clientInfo.get("name") : customizedId);
        root.addView(title);
        setContentView(root);
    }

    public String getCustomizedId() {
        return customizedId;
    }

    public Map<String, String> getClientInfo() {
        return clientInfo;
    }
}
