/*
 * Tint adjustment with one Adjustment ranging from -100 to 100. apply feeds values[0] into that
 * adjustment, whose applyValue calls the base implementation and then ImageAdjuster.setTint, and
 * then it calls update on the same adjustment.
 */
package app.camera.base.core.graphics.adjustment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effect.image.filter.adjust.ImageAdjuster;
import com.bybutter.camera.R;

import org.jetbrains.annotations.NotNull;

public class TintFilter extends AdjustmentFilter {

    @Override
    public String getKey() {
        return "tint";
    }

    @Override
    public int getTitleRes() {
        return R.string.filter_adjustment_tint;
    }

    @Override
    public int getIconRes() {
        return R.drawable.selector_edit_filter_tint;
    }

    @NotNull
    @Override
    public Adjustment[] createAdjustments() {
        return new Adjustment[]{
                new Adjustment() {
                    @Override
                    public void applyValue(@Nullable ImageAdjuster adjuster, int value) {
                        // The base call always runs; only setTint depends on a non-null adjuster.
                        super.applyValue(adjuster, value);

                        if (adjuster != null) {
                            adjuster.setTint(value);
                        }
                    }

                    @Override
                    public int getMinValue() {
                        return -100;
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
        // values must contain at least one entry; only index 0 is used.
        getAdjustments().get(0).applyValue(context, values[0]);
        getAdjustments().get(0).update();
    }
}
