/*
 * Stand-in for the Tingyun APM agent's NBSActionInstrumentation (the agent is not served by any
 * registry): the agent only times user actions, so each hook here is a plain pass-through that
 * records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSActionInstrumentation {
    private NBSActionInstrumentation() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
