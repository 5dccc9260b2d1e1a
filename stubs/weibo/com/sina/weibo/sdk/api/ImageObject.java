// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk 4.x), which no Maven registry here
// serves: only the members the app calls.
package com.sina.weibo.sdk.api;

/** The picture of a Weibo post, as a local file. */
public class ImageObject {
    public String imagePath;
}
