package app.camera.base.core.graphics.adjustment;

import androidx.annotation.Nullable;

import app.effect.image.filter.adjust.ImageAdjuster;

/**
 * One adjustable value of an AdjustmentFilter. applyValue records the value; subclasses then hand
 * it to the adjuster. update keeps the recorded value as the committed one.
 */
abstract public class Adjustment {
    private int value;

    private int committedValue;

    public int getValue() {
        return value;
    }

    public int getDefaultValue() {
        return 0;
    }

    /** The label of this value among its filter's values; 0 when it has none. */
    public int getNameRes() {
        return 0;
    }

    abstract public int getMinValue();

    abstract public int getMaxValue();

    public void applyValue(@Nullable ImageAdjuster adjuster, int value) {
        this.value = value;
    }

    public void update() {
        committedValue = value;
    }

    /** Whether the value is away from the default. */
    public boolean isActive() {
        return getValue() != getDefaultValue();
    }

    /** Applies the committed value again, dropping what was applied since the last update. */
    public void restore(@Nullable ImageAdjuster adjuster) {
        applyValue(adjuster, committedValue);
    }

    /** A plain value from min to max, starting (and committed) at value. */
    public static Adjustment create(final int min, final int max, int value) {
        Adjustment adjustment = new Adjustment() {
            @Override
            public int getMinValue() {
                return min;
            }

            @Override
            public int getMaxValue() {
                return max;
            }
        };
        adjustment.applyValue(null, value);
        adjustment.update();
        return adjustment;
    }
}
