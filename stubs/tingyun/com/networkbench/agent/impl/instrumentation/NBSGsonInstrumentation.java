/*
 * Stand-in for the Tingyun APM agent's NBSGsonInstrumentation (the agent is not served by any
 * registry): the agent times Gson calls, so here the call goes straight through to Gson.
 */
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public final class NBSGsonInstrumentation {
    private NBSGsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
