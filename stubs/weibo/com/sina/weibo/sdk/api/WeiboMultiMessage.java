// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk 4.x), which no Maven registry here
// serves: only the members the app calls.
package com.sina.weibo.sdk.api;

/** A Weibo post: its text and picture. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
