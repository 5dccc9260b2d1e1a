/*
 * Contrast adjustment with one Adjustment ranging from -100 to 100, so negative values are
 * allowed. apply sends values[0] through that adjustment's applyValue, which calls
 * ImageAdjuster.setContrast, and then calls update on it.
 */
package app.camera.base.core.graphics.adjustment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effect.image.filter.adjust.ImageAdjuster;
import com.bybutter.camera.R;

public class ContrastFilter extends AdjustmentFilter {

    @Override
    public String getKey() {
        return "contrast";
    }

    @Override
    public int getTitleRes() {
        return R.string.filter_adjustment_contrast;
    }

    @Override
    public int getIconRes() {
        return R.drawable.selector_edit_filter_contrast;
    }

    @Override
    public Adjustment[] createAdjustments() {
        return new Adjustment[]{
                new Adjustment() {
                    @Override
                    public void applyValue(@Nullable ImageAdjuster adjuster, int value) {
                        // The base call runs first and still happens when adjuster is null.
                        super.applyValue(adjuster, value);
                        if (adjuster != null) {
                            adjuster.setContrast(value);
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
        // Only values[0] is read, so the array must hold at least one element or an
        // ArrayIndexOutOfBoundsException is thrown; any extra entries are ignored.
        getAdjustments().get(0).applyValue(context, values[0]);
        getAdjustments().get(0).update();
    }
}
