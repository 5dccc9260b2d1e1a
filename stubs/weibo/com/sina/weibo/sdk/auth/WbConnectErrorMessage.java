// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk 4.x), which no Maven registry here
// serves: only the members the app calls. No Weibo app is installed under the host, so its
// authorization answers the failure the app shows.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
