/*
 * Stand-in for the Getui push SDK's GTNotificationMessage (not served by any registry): a
 * notification the SDK shows itself. The stand-in shows none, so none is ever made.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
