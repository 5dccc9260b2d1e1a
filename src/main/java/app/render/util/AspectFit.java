/*
 * Computes how many times a destination box fits inside a source box and scales the box by that
 * factor, comparing the destination's height with the source width for quarter-turn rotations;
 * fitSize truncates the results to ints.
 */
package app.render.util;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Aspect-fit scaling helper.
 */
public final class AspectFit {
    public static final AspectFit INSTANCE = new AspectFit();

    /**
     * Example with src 1000x500 and dst 200x100: rotation 0 gives min(5, 5) = 5 and fitSize (1000,
     * 500); rotation 90 gives min(10, 2.5) = 2.5 and (500, 250).
     */
    public final float computeScale(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int rotation) {
        if (RotationKt.isQuarterTurn(rotation)) {
            return Math.min(
                    (float) srcWidth / (float) dstHeight,
                    (float) srcHeight / (float) dstWidth
            );
        }

        return Math.min(
                (float) srcWidth / (float) dstWidth,
                (float) srcHeight / (float) dstHeight
        );
    }

    @NotNull
    public final Pair<Integer, Integer> fitSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int rotation) {
        float scale = computeScale(srcWidth, srcHeight, dstWidth, dstHeight, rotation);
        return TuplesKt.to(
                (int) (dstWidth * scale),
                (int) (dstHeight * scale)
        );
    }
}
