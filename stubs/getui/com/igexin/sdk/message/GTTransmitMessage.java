/*
 * Stand-in for the Getui push SDK's GTTransmitMessage (not served by any registry): a
 * pass-through message, the payload bytes the app's server sent.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
