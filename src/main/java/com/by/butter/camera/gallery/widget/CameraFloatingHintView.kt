/*
 * Shows a centred white hint with a shadow that appears at full opacity and fades out after a
 * delay. showFilter writes the filter name with its code name below it in smaller, shadowed text,
 * and showText shrinks the whole string. Each call restarts the fade, so the newest hint replaces
 * the last one.
 */
package com.by.butter.camera.gallery.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.widget.styled.ButterTextView
import com.by.butter.camera.util.text.TextSpans

class CameraFloatingHintView(context: Context, attributeSet: AttributeSet?) :
  ButterTextView(context, attributeSet) {

  companion object {
    /**
     * The colour is black at low alpha, which keeps the shadow faint.
     */
    const val shadowColor: Int = 0x30_000000
    const val shadowRadius: Float = 10f
    const val textScale: Double = 0.53
    const val animationDelayMs: Long = 1000
  }

  private val defaultName = context.getString(R.string.filter_none_name)

  init {

    alpha = 0f
    setTextColor(Color.WHITE)
    setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
    // Padding equals the shadow radius so the blurred shadow is not clipped at the view edges.
    setPadding(shadowRadius.toInt(), shadowRadius.toInt(), shadowRadius.toInt(), shadowRadius.toInt())
    textAlignment = View.TEXT_ALIGNMENT_CENTER
    setLineSpacing(-0.3f, 1f)
    setLayerType(LAYER_TYPE_SOFTWARE, null)
  }

  private var animator: ValueAnimator? = null

  private fun animateFadeOut() {
    alpha = 1f
    // The earlier animator is cancelled so that two fades never write alpha at once.
    animator?.cancel()
    animator = ValueAnimator.ofFloat(1f, 0f).apply {
      startDelay = animationDelayMs
      addUpdateListener { alpha = it.animatedValue as Float }
      start()
    }
  }

  fun showFilter(filter: Filter?) {
    // With no filter, the code line is a single space and the name falls back to the none string.
    val filterCode = filter?.codeName ?: " "
    val filterName = filter?.name ?: defaultName
    val hintString = "$filterName\n$filterCode"
    // The size span goes on before the shadow span.
    val filterCodeStart = filterName.length + 1
    val spannableString = SpannableString(hintString)
    // The second line is scaled to 0.53 of the text size, so 40px text gives 21px.
    val scaledFontSize = (textSize * textScale).toInt()
    spannableString.setSpan(
      AbsoluteSizeSpan(scaledFontSize, false),
      filterCodeStart, hintString.length, 0
    )
    spannableString.setSpan(
      TextSpans.ShadowSpan(),
      filterCodeStart,
      hintString.length,
      0
    )
    this.text = spannableString
    animateFadeOut()
  }

  fun showText(text: String?) {
    val spannableString = SpannableString(text)
    val scaledFontSize = (textSize * textScale).toInt()
    spannableString.setSpan(
      AbsoluteSizeSpan(scaledFontSize, false),
      0, text?.length ?: 0, 0
    )
    this.text = spannableString
    animateFadeOut()
  }

  fun showStringResource(@StringRes id: Int) {
    showText(context.getString(id))
  }
}
