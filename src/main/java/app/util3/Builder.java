/*
 * Base for fluent builders that carry an optional action, listener and transition, plus visible
 * and enabled flags that both start true. T is the concrete subclass, so each with-method calls
 * the matching setter and returns this cast to T; for example,
 * builder.withEnabled(false).withVisible(true) keeps the subclass type across the chain.
 * Subclasses must name themselves as T.
 */
package app.util3;

import app.transition.Transition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Builder<T extends Builder<T>> {
    @Nullable
    public Action action;
    public boolean enabled = true;
    @Nullable
    public Listener listener;
    @Nullable
    public Transition transition;
    public boolean visible = true;

    @Nullable
    public final Action getAction() {
        return this.action;
    }

    @Nullable
    public final Listener getListener() {
        return this.listener;
    }

    @Nullable
    public final Transition getTransition() {
        return this.transition;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setAction(@Nullable Action action) {
        this.action = action;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @NotNull
    public final T withEnabled(boolean enabled) {
        setEnabled(enabled);
        // The cast is unchecked, so a subclass that declares a T other than itself fails with
        // ClassCastException where the result is used as T.
        return (T) this;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setTransition(@Nullable Transition transition) {
        this.transition = transition;
    }

    @NotNull
    public final T withAction(@Nullable Action action) {
        setAction(action);
        return (T) this;
    }

    @NotNull
    public final T withListener(@Nullable Listener listener) {
        setListener(listener);
        return (T) this;
    }

    @NotNull
    public final T withVisible(boolean visible) {
        setVisible(visible);
        return (T) this;
    }

    @NotNull
    public final T withTransition(@Nullable Transition transition) {
        setTransition(transition);
        return (T) this;
    }
}
