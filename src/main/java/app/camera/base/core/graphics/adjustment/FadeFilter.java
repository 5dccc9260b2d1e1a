/*
 * Fade adjustment with one Adjustment ranging from 0 to 100. apply passes values[0] to that
 * adjustment, which forwards it to ImageAdjuster.setFade after the base applyValue, and then calls
 * update on the same adjustment object.
 */
package app.camera.base.core.graphics.adjustment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effect.image.filter.adjust.ImageAdjuster;
import com.bybutter.camera.R;

public class FadeFilter extends AdjustmentFilter {
    @Override
    public String getKey() {
        return "fade";
    }

    @Override
    public int getTitleRes() {
        return R.string.filter_adjustment_fade;
    }

    @Override
    public int getIconRes() {
        return R.drawable.selector_edit_filter_fade;
    }

    @Override
    public Adjustment[] createAdjustments() {
        return new Adjustment[]{
             new Adjustment() {
                 @Override
                 public void applyValue(@Nullable ImageAdjuster adjuster, int value) {
                     // The base applyValue runs before the null check, so it sees the value even
                     // without an adjuster.
                     super.applyValue(adjuster, value);
                     if (adjuster != null) {
                         adjuster.setFade(value);
                     }
                 }

                 @Override
                 public int getMinValue() {
                     return 0;
                 }

                 @Override
                 public int getMaxValue() {
                     return 100;
                 }
             }
        };
    }

    @Override
    public void apply(@NonNull ImageAdjuster context, @NonNull int[] values) {
        // values must be non-empty; only the first entry is used.
        getAdjustments().get(0).applyValue(context, values[0]);
        getAdjustments().get(0).update();
    }
}
