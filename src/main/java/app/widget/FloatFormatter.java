/*
 * Formats a float with exactly one decimal place and drops its sign, so -2.36f becomes "2.4" and
 * 0f becomes "0.0".
 */
package app.widget;

import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

import app.util.CommonUtils;

/**
 * 浮点数格式化
 */
public final class FloatFormatter implements ValueFormatter {
    /**
     * The pattern "0.0" keeps at least one integer digit and rounds to one fraction digit with
     * DecimalFormat's default half-even mode.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.0");

    @NotNull
    @Override
    public String format(float value) {
        String pri = "";
        if (value == 0) {
            pri = "";
        } else if (value > 0) {
            pri = "";
        }
        return CommonUtils.newBuilder(pri).append(decimalFormat.format(Math.abs(value))).toString();
    }
}
