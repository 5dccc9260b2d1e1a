package com.by.butter.camera.channel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.user.UserInfoProvider
import com.by.butter.camera.ButterApplication
import io.reactivex.Maybe
import java.io.IOException

/**
 * What the store channel the app was published through shows of itself: its logo on the splash
 * screen, shipped as the asset channel/<channel>.png.
 */
object ChannelConfig {
    private const val LOGO_FOLDER = "channel"

    /** The channel's logo; empty when the app ships none for its channel. */
    @JvmStatic
    fun loadLogo(): Maybe<Bitmap> = Maybe.fromCallable<Bitmap> {
        try {
            ButterApplication.getInstance().assets.open("$LOGO_FOLDER/${UserInfoProvider.channel}.png").use {
                BitmapFactory.decodeStream(it)
            }
        } catch (e: IOException) {
            null
        }
    }
}
