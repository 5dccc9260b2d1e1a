/*
 * Stand-in for the Getui push SDK's GTCmdMessage (not served by any registry): the result of an
 * SDK command. The stand-in runs no commands, so none is ever made.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
