/*
 * Sharpness adjustment with one Adjustment ranging from 0 to 100. apply routes values[0] through
 * that adjustment, which calls the base applyValue and then ImageAdjuster.setSharpness when an
 * adjuster is present, and then it calls update on the adjustment.
 */
package app.camera.base.core.graphics.adjustment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effect.image.filter.adjust.ImageAdjuster;
import com.bybutter.camera.R;

import org.jetbrains.annotations.NotNull;

public class SharpnessFilter extends AdjustmentFilter {
    @Override
    public String getKey() {
        return "sharpness";
    }

    @Override
    public int getTitleRes() {
        return R.string.filter_adjustment_sharpen;
    }

    @Override
    public int getIconRes() {
        return R.drawable.selector_edit_filter_sharpen;
    }

    @NotNull
    @Override
    public Adjustment[] createAdjustments() {
        return new Adjustment[]{
                new Adjustment() {
                    @Override
                    public void applyValue(@Nullable ImageAdjuster adjuster, int value) {
                        // Runs before the null check, so the base logic also runs when adjuster is
                        // null.
                        super.applyValue(adjuster, value);

                        if (adjuster != null) {
                            adjuster.setSharpness(value);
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
        // Only values[0] is read; an empty array throws ArrayIndexOutOfBoundsException.
        getAdjustments().get(0).applyValue(context, values[0]);
        getAdjustments().get(0).update();
    }
}
