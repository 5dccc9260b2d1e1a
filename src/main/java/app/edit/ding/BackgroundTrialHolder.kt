/*
 * Holds at most one background brush as a trial and reports its state through TrialCallback.
 * initTrial resets the state and keeps the brush only when its usage level is at most 1.
 * refreshTrial later reads that level again and fires onTrialAvailable once it reads 2, unless
 * onBrushSelected has already marked the brush as used. applyTrialBrush passes the held brush to
 * onTrialApplied. The other methods do nothing until initTrial has stored a brush.
 */
package app.edit.ding

import com.by.butter.camera.entity.edit.brush.Brush
import app.common.PasteurLog

class BackgroundTrialHolder(
    private val callback: TrialCallback
) {

    interface TrialCallback {

        fun onTrialAvailable(trial: Brush)

        fun onTrialApplied(apply: Boolean, trial: Brush)
    }

    /**
     * Null means that no trial is being tracked.
     */
    private var trialBackground: Brush? = null
    /**
     * 用户有没有使用试用，demo只使用一次
     */
    private var trialUsed: Boolean = false

    /**
     * @param background 背景规格。
     * @return 是否是demo。
     */
    fun initTrial(background: Brush): Boolean {
        PasteurLog.info(TAG, "init background = $background")
        this.trialBackground = null
        this.trialUsed = false
        val usageLevel = background.getUsageLevel()
        PasteurLog.info(TAG, "init $background usageLevel is $usageLevel")

        // For example, a level of 0 or 1 keeps the brush as a trial, while a level of 2 or more
        // keeps nothing.
        if (usageLevel <= 1) {
            this.trialBackground = background
            PasteurLog.info(TAG, "init $background is trial,usageLevel is $usageLevel")
        }
        // The result is true only for level 2, and in that case no trial is held.
        return usageLevel == 2
    }

    fun refreshTrial() {
        PasteurLog.info(TAG, "refresh trialBackground is$trialBackground")
        val trialBackground = this.trialBackground
        if (trialBackground != null) {
            val usageLevel = trialBackground.getUsageLevel()
            PasteurLog.info(TAG, "refresh trialBackground is $trialBackground, usageLevel is $usageLevel")
            // This check runs on every call, so the callback can fire again on each refresh until
            // the brush is selected.
            if (usageLevel == 2 && !trialUsed) {
                callback.onTrialAvailable(trialBackground)
            }
        }
    }

    fun applyTrialBrush(apply: Boolean) {
        trialBackground?.let {
            callback.onTrialApplied(apply, it)
        }
    }

    fun onBrushSelected(selected: Brush?) {
        if (selected == trialBackground) {
            trialUsed = true
        }
    }

    companion object {
        private const val TAG = "BackgroundTrialHolder"
    }
}
