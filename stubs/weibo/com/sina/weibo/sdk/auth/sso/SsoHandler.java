// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk 4.x), which no Maven registry here
// serves: only the members the app calls. No Weibo app is installed under the host, so its
// authorization answers the failure the app shows.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Single sign-on through the installed Weibo app: its SSO screen answers the token in the
 * result's extras. Without the app there is no one to ask, and the listener hears a failure.
 */
public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onFailure(new WbConnectErrorMessage("not_installed", "Weibo is not installed"));
            return;
        }
        Intent intent = new Intent().setComponent(new ComponentName(WEIBO_PACKAGE, "com.sina.weibo.SSOActivity"));
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) return;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
            return;
        }
        String token = data.getStringExtra("access_token");
        if (token == null) {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), data.getStringExtra("error")));
            return;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.setToken(token);
        accessToken.setUid(data.getStringExtra("uid"));
        accessToken.setRefreshToken(data.getStringExtra("refresh_token"));
        String expiresIn = data.getStringExtra("expires_in");
        accessToken.setExpiresTime(System.currentTimeMillis() + (expiresIn == null ? 0 : Long.parseLong(expiresIn) * 1000));
        listener.onSuccess(accessToken);
    }
}
