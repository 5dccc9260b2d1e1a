/*
 * Stand-in for the GDT (Tencent Guangdiantong) ads SDK's SplashADListener (com.qq.e, not served by
 * any registry): what a splash ad request reports. The stand-in's SplashAD only ever reports
 * onNoAD.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();
}
