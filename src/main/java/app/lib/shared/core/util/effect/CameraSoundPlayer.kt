package app.lib.shared.core.util.effect

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/** The app's short sound effects, loaded once into a SoundPool so they play without delay. */
object CameraSoundPlayer {
    private val pool: SoundPool by lazy {
        SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build()
    }
    private val loaded = HashMap<Int, Int>()

    /** Loads the raw sound resId unless it is loaded already. */
    @Synchronized
    fun preloadOne(context: Context, resId: Int) {
        if (!loaded.containsKey(resId)) {
            loaded[resId] = pool.load(context, resId, 1)
        }
    }
}
