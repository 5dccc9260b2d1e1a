/*
 * Adapts a Kotlin zero-argument function to Runnable; `run` invokes it and ignores its return
 * value.
 */
package app.widget;

import kotlin.jvm.functions.Function0;

public final class RunnableInvoker implements Runnable {
    public final Function0 function;

    @Override
    public final void run() {
        this.function.invoke();
    }

    public RunnableInvoker(Function0 function) {
        this.function = function;
    }
}
