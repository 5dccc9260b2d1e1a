/*
 * Adjustment that keeps its current value, minimum and default in public mutable fields, with the
 * maximum fixed at 100.
 */
package app.camera.base.core.graphics.adjustment;

import app.camera.base.core.graphics.AdjustmentScale;

abstract public class RangedAdjustment extends Adjustment {
    public int value;

    public int minValue;

    public int defaultValue;

    public final int maxValue = 100;

    public final float toScaledValue(int value) {
        // The scale factor is looked up from the stored field this.value, not from the argument,
        // which is only the multiplier.
        return AdjustmentScale.INSTANCE.factor(this.value) * value;
    }

    @Override
    public int getDefaultValue() {
        return defaultValue;
    }

    @Override
    public int getMaxValue() {
        return maxValue;
    }

    @Override
    public int getMinValue() {
        return minValue;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
