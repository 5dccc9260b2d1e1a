package app.lottie

import android.content.Context
import android.util.SparseArray
import app.common.PasteurLog
import f.a.a.f_2
import f.a.a.n_2

object CompositionCache {
    private const val TAG = "LottieCompositor"

    private val cache = SparseArray<f_2>()

    fun getComposition(animationId: Int): f_2? {
        return cache.get(animationId)
    }

    /**
     * A cached composition goes to the callback at once, on the caller's thread, and no new load
     * starts.
     */
    fun load(context: Context, animationId: Int, callback: ((f_2) -> Unit)? = null) {
        if (cache.get(animationId) != null) {
            callback?.invoke(cache.get(animationId)!!)
            return
        }
        f_2.b_2.a(context, animationId, CompositionListener(animationId, callback))
    }

    fun preload(context: Context, vararg animationIds: Int) {
        for (id in animationIds) {
            // No callback is passed, so this only fills the cache.
            load(context, id)
        }
    }

    // Caches the loaded composition and hands it to the callback
    private class CompositionListener(val animationId: Int, val callback: ((f_2) -> Unit)?) : n_2 {
        override fun a(composition: f_2?) {
            PasteurLog.log(TAG, "lottie composition $animationId loaded")
            // A null result is stored too; get then returns null, so a later load starts over
            // rather than reusing it.
            cache.put(animationId, composition)
            if (composition != null) {
                callback?.let { it(composition) }
            }
        }
    }
}
