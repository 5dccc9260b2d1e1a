package com.by.butter.camera.campaign

import android.app.Activity

/**
 * The base of the screens that show a campaign ad full screen; the splash's return counting
 * (SplashAdConfig's error ads) leaves them out.
 */
abstract class CampaignAd : Activity()
