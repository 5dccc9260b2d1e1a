package app.util3;

import l.v1.c.Function0;
import l.v1.d.Intrinsics;

/**
 * Adapts a Function0 to Runnable; the function's result is never handed back.
 */
public final class InvokeRunnable implements Runnable {
    public final Function0 action;

    public InvokeRunnable(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        Intrinsics.a(this.action.invoke(), "invoke(...)");
    }
}
