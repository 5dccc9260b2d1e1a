package app.widget;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a slider or chart value into the text shown for it.
 */
public interface ValueFormatter {
    @NotNull
    String format(float value);
}
