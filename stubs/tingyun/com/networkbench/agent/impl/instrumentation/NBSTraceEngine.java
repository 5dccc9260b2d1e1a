/*
 * Stand-in for the Tingyun APM agent's NBSTraceEngine (the agent is not served by any registry):
 * the agent times traced methods, so each hook here passes through and records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }

    public static void exitMethod() {
    }
}
