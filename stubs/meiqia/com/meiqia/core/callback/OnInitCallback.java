/*
 * Stand-in for the MeiQia customer-chat SDK's OnInitCallback (com.meiqia.core, not served by any
 * registry): how MQConfig.init reports its start.
 */
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
