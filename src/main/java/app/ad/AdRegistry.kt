/*
 * Each show method takes the head schema with poll, so a schema is used up even when dispatch then
 * fails. An empty queue returns false without touching the callback. Dispatch looks up the
 * schema's vendor in a fixed map of three factories and calls onFailed when the vendor is null or
 * not in the map.
 */
package app.ad

import app.ad.AdSchema.Companion.TYPE_BUTTER
import app.ad.AdSchema.Companion.TYPE_BUTTER_AGENT
import app.ad.AdSchema.Companion.TYPE_GDT
import ads.butter.ButterFactory
import ads.butteragent.ButterAgentFactory
import ads.gdt.GdtFactory
import android.app.Activity
import android.view.ViewGroup
import java.util.LinkedList

/**
 * Queue of ad schemas; each show call polls the next one and hands it to its vendor's factory.
 */
class AdRegistry : LinkedList<AdSchema>() {
    companion object {
        /**
         * Keys are the AdSchema type strings; a vendor string outside these three leads to
         * onFailed.
         */
        val providers = mapOf(
                TYPE_BUTTER to ButterFactory.INSTANCE,
                TYPE_BUTTER_AGENT to ButterAgentFactory.INSTANCE,
                TYPE_GDT to GdtFactory.INSTANCE
        )
    }

    /**
     * Returns true whenever a schema was dequeued, regardless of whether the factory actually
     * shows anything.
     */
    fun showInContainer(container: ViewGroup, callback: BannerCallback): Boolean {
        poll()?.let {
            dispatchToContainer(it, container, callback)
            return true
        }
        return false
    }

    fun showInActivity(activity: Activity, callback: SplashCallback): Boolean {
        poll()?.let {
            dispatchToActivity(it, activity, callback)
            return true
        }
        return false
    }

    fun showInActivityContainer(activity: Activity, container: ViewGroup, callback: RewardCallback): Boolean {
        poll()?.let {
            dispatchWithContainer(it, activity, container, callback)
            return true
        }
        return false
    }

    private fun dispatchToContainer(ad: AdSchema, container: ViewGroup, callback: BannerCallback) {
        ad.vendor?.let {
            if (providers[it] != null) {
                providers[it]!!.showBanner(ad, container, callback)
            } else {
                callback.onFailed()
            }
        } ?: callback.onFailed()
    }

    private fun dispatchToActivity(ad: AdSchema, activity: Activity, callback: SplashCallback) {
        ad.vendor?.let {
            if (providers[it] != null) {
                providers[it]!!.showSplash(ad, activity, callback)
            } else {
                callback.onFailed()
            }
        } ?: callback.onFailed()
    }

    private fun dispatchWithContainer(ad: AdSchema, activity: Activity, container: ViewGroup, callback: RewardCallback) {
        // Reward ads also need a placementId and receive only that string, not the whole schema; a
        // null placementId fails just like a null vendor.
        ad.vendor?.let { vendor ->
            ad.placementId?.let { placementId ->
                if (providers[vendor] != null) {
                    providers[vendor]!!.showReward(placementId, activity, container, callback)
                } else {
                    callback.onFailed()
                }
            } ?: callback.onFailed()
        } ?: callback.onFailed()
    }
}
