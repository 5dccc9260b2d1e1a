/*
 * Stand-in for the Tingyun APM agent's NBSOkHttp3Instrumentation (the agent is not served by any
 * registry): the agent wraps OkHttp calls to time them, so here the call is the client's own.
 */
package com.networkbench.agent.impl.instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class NBSOkHttp3Instrumentation {
    private NBSOkHttp3Instrumentation() {
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
