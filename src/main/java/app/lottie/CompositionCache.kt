/*
 * Caches Lottie compositions in memory keyed by raw resource id. load answers from the cache at
 * once when it can. Otherwise it starts an asynchronous load whose CompositionListener fills the
 * cache and then calls back. preload runs load with no callback, so it only warms the cache.
 */
package app.lottie

import android.content.Context
import android.util.SparseArray
import app.common.PasteurLog
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.OnCompositionLoadedListener

object CompositionCache {
    private const val TAG = "LottieCompositor"

    private val cache = SparseArray<LottieComposition>()

    fun getComposition(animationId: Int): LottieComposition? {
        return cache.get(animationId)
    }

    fun load(context: Context, animationId: Int, callback: ((LottieComposition) -> Unit)? = null) {
        // A cache miss while a load of the same id is still running starts a second load; the
        // cache is filled only on completion.
        if (cache.get(animationId) != null) {
            callback?.invoke(cache.get(animationId)!!)
            return
        }
        LottieComposition.Factory.fromRawFile(context, animationId, CompositionListener(animationId, callback))
    }

    fun preload(context: Context, vararg animationIds: Int) {
        for (id in animationIds) {
            load(context, id)
        }
    }

    // Caches the loaded composition and hands it to the callback
    private class CompositionListener(val animationId: Int, val callback: ((LottieComposition) -> Unit)?) : OnCompositionLoadedListener {
        override fun onCompositionLoaded(composition: LottieComposition?) {
            PasteurLog.info(TAG, "lottie composition $animationId loaded")
            // A null composition is stored too, and since get returns null for it, the next load
            // of that id tries again.
            cache.put(animationId, composition)
            if (composition != null) {
                callback?.let { it(composition) }
            }
        }
    }
}
