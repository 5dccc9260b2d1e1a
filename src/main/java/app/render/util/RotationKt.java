/*
 * Angle tests and normalisation for degree values.
 */
package app.render.util;

public final class RotationKt {
    public static final boolean isUpright(int $this$isUpright) {
        return $this$isUpright % 180 == 0;
    }

    public static final boolean isQuarterTurn(int $this$isQuarterTurn) {
        // True for 90, 270, -90 and other odd multiples of 90.
        return ($this$isQuarterTurn + 90) % 180 == 0;
    }

    public static final float normalizeAngle(float $this$normalizeAngle) {
        return (($this$normalizeAngle % 360) + 360) % 360;
    }

    public static final int normalizeDegrees(int $this$normalizeDegrees) {
        // The double modulo maps negatives into 0..359, e.g. -90 → 270 and 450 → 90.
        return (($this$normalizeDegrees % 360) + 360) % 360;
    }
}
