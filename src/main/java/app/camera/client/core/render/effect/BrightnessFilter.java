/*
 * Supplies a brightness control for image editing with a single adjustment. That adjustment hands
 * each value to the base Adjustment and then to the ImageAdjuster's setBrightness. apply takes the
 * first entry that getAdjustments returns, feeds it values[0] and then calls its update.
 */
package app.camera.client.core.render.effect;

import androidx.annotation.Nullable;

import app.camera.base.core.graphics.adjustment.Adjustment;
import app.camera.base.core.graphics.adjustment.AdjustmentFilter;
import app.effect.image.filter.adjust.ImageAdjuster;
import com.bybutter.camera.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * One brightness adjustment with a signed range from -100 to 100. Title, icon and label default to the
 * brightness resources and no label.
 */
public class BrightnessFilter extends AdjustmentFilter {
    public final int titleRes;
    public final int iconRes;
    @Nullable
    public final String label;

    public BrightnessFilter(int titleRes, int iconRes, @Nullable String label) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.label = label;
    }

    /**
     * Each set bit of mask replaces the matching argument with its default: 1 the title, 2 the
     * icon, 4 the label.
     */
    public BrightnessFilter(int titleRes, int iconRes, String label, int mask, DefaultConstructorMarker marker) {
        // For example, mask 5 (bits 1 and 4) keeps the given icon, takes the default brightness
        // title and sets the label to null whatever label was passed.
        this((mask & 1) != 0 ? R.string.filter_adjustment_brightness : titleRes,
                (mask & 2) != 0 ? R.drawable.selector_edit_filter_brightness : iconRes,
                (mask & 4) != 0 ? null : label);
    }

    @NotNull
    @Override
    public String getKey() {
        // The key is the same for every instance, even when the title, icon or label differ.
        return "brightness";
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Nullable
    @Override
    public String getLabel() {
        return label;
    }

    @NotNull
    @Override
    public Adjustment[] createAdjustments() {
        return new Adjustment[]{
                new Adjustment() {
                    @Override
                    public void applyValue(@Nullable ImageAdjuster adjuster, int value) {
                        // The base call runs even when adjuster is null, so the value still
                        // reaches it without an adjuster to apply it to.
                        super.applyValue(adjuster, value);
                        if (adjuster != null) {
                            adjuster.setBrightness(value);
                        }
                    }

                    @Override
                    public int getMinValue() {
                        // The range is symmetric around 0.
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
    public void apply(@NotNull ImageAdjuster adjuster, @NotNull int[] values) {
        // values needs at least one element: an empty array throws ArrayIndexOutOfBoundsException
        // before anything is applied, and elements after the first are ignored. update runs only
        // after the value has been applied.
        getAdjustments().get(0).applyValue(adjuster, values[0]);
        getAdjustments().get(0).update();
    }
}
