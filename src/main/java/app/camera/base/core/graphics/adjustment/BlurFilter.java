/*
 * Blur adjustment: a single Adjustment ranging from 0 to 100 that forwards its value to
 * ImageAdjuster.setBlur. The filter reports itself as a single adjustment that is not adjustable.
 * It does not override apply, so apply on this filter leaves the adjuster untouched, and blur
 * reaches the adjuster only through applyValue.
 */
package app.camera.base.core.graphics.adjustment;

import androidx.annotation.Nullable;

import app.effect.image.filter.adjust.ImageAdjuster;
import com.bybutter.camera.R;

public class BlurFilter extends AdjustmentFilter {
    @Override
    public String getKey() {
        return "blur";
    }

    @Override
    public int getTitleRes() {
        return R.string.filter_adjustment_blur;
    }

    @Override
    public int getIconRes() {
        return R.drawable.selector_edit_filter_blur;
    }

    @Override
    public boolean isSingleAdjustment() {
        return true;
    }

    @Override
    public boolean isAdjustable() {
        return false;
    }

    @Override
    public Adjustment[] createAdjustments() {
        return new Adjustment[]{
                new Adjustment() {
                    @Override
                    public void applyValue(@Nullable ImageAdjuster adjuster, int value) {
                        // The base applyValue runs even when adjuster is null; only the setBlur
                        // call is skipped.
                        super.applyValue(adjuster, value);
                        if (adjuster != null) {
                            adjuster.setBlur(value);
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
}
