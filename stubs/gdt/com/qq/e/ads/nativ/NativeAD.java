/*
 * Stand-in for the GDT (Tencent Guangdiantong) ads SDK's NativeAD (com.qq.e, not served by any
 * registry): native ads loaded for a placement, handed to a listener for the app to lay out. No ad
 * network stands behind it: every load answers "no ad" (code 5004, the SDK's no-fill answer) on
 * the main thread, as the SDK's callbacks come; so the listener carries only that answer.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeAD {
    private static final int NO_AD = 5004;

    private final NativeAdListener listener;

    public NativeAD(Context context, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "no ad")));
    }

    public interface NativeAdListener {
        void onNoAD(AdError error);
    }
}
