/*
 * Stand-in for the MeiQia customer-chat SDK's MQManager (com.meiqia.core, not served by any
 * registry): the SDK's connection to its chat service. With no chat server here it only keeps
 * whether the service is open, under which app key, and this device's chat client id.
 */
package com.meiqia.core;

import android.content.Context;

import java.util.UUID;

public final class MQManager {
    private static MQManager instance;

    private final String clientId = UUID.randomUUID().toString();
    private String appKey;
    private boolean serviceOpen;

    private MQManager() {
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    /** Called by MQConfig.init. */
    public void open(String appKey) {
        this.appKey = appKey;
        serviceOpen = true;
    }

    public String getCurrentClientId() {
        return clientId;
    }

    public boolean isServiceOpen() {
        return serviceOpen;
    }

    public void closeMeiqiaService() {
        serviceOpen = false;
    }
}
