// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk 4.x), which no Maven registry here
// serves: only the members the app calls.
// The share goes to the installed Weibo app, which answers by starting the sharing activity again
// (single top) with the result code in its extras; without the app the answer is a failure,
// delivered the same way.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers the app (its key comes from WbSdk.install); true once done. */
    public boolean registerApp() {
        return true;
    }

    /** Hands message to the Weibo app; onlyClient is whether the web page may stand in for it. */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            activity.startActivity(new Intent(activity, activity.getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(EXTRA_ERR_CODE, ERR_FAIL));
            return;
        }
        Intent intent = new Intent().setComponent(new ComponentName(WEIBO_PACKAGE, "com.sina.weibo.composerinde.ComposerDispatchActivity"));
        if (message.textObject != null) intent.putExtra("text", message.textObject.text);
        if (message.imageObject != null) intent.putExtra("image_path", message.imageObject.imagePath);
        activity.startActivity(intent);
    }

    /** Reads the answer the sharing activity was started with again and tells callback. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return;
        switch (intent.getIntExtra(EXTRA_ERR_CODE, ERR_FAIL)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
        }
    }
}
