/*
 * Shadows adjustment with one Adjustment ranging from 0 to 100, plus a description string
 * resource. apply forwards values[0] to that adjustment, whose applyValue calls the base
 * implementation and then ImageAdjuster.setShadows, and it finishes by calling update on the same
 * adjustment.
 */
package app.camera.base.core.graphics.adjustment;

import androidx.annotation.NonNull;

import app.effect.image.filter.adjust.ImageAdjuster;
import com.bybutter.camera.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShadowsFilter extends AdjustmentFilter {
    @Override
    public String getKey() {
        return "shadows";
    }

    @Override
    public int getDescriptionRes() {
        return R.string.filter_adjustment_shadow_desc;
    }

    @Override
    public int getTitleRes() {
        return R.string.filter_adjustment_shadow;
    }

    @Override
    public int getIconRes() {
        return R.drawable.selector_edit_filter_shadows;
    }

    @NotNull
    @Override
    public Adjustment[] createAdjustments() {
        return new Adjustment[]{
                new Adjustment() {
                    @Override
                    public void applyValue(@Nullable ImageAdjuster adjuster, int value) {
                        // The base call happens before the null check, so it runs even when no
                        // adjuster is given.
                        super.applyValue(adjuster, value);
                        if (adjuster != null) {
                            adjuster.setShadows(value);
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
        // values[0] must exist; any further entries are ignored.
        getAdjustments().get(0).applyValue(context, values[0]);
        getAdjustments().get(0).update();
    }
}
