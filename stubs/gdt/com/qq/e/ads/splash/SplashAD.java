/*
 * Stand-in for the GDT (Tencent Guangdiantong) ads SDK's SplashAD (com.qq.e, not served by any
 * registry): a full-screen splash ad fetched for a placement and shown in a container. No ad
 * network stands behind it: every fetch answers "no ad" (code 5004, the SDK's no-fill answer) on
 * the main thread, as the SDK's callbacks come, and the container is left as it is.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final int NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "no ad")));
    }
}
