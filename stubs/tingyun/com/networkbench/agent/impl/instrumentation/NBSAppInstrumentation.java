/*
 * Stand-in for the Tingyun APM agent's NBSAppInstrumentation (the agent is not served by any
 * registry): the agent times the application's start, so each hook here passes through and
 * records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

public final class NBSAppInstrumentation {
    private NBSAppInstrumentation() {
    }

    public static void attachBaseContextBeginIns(Context context) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }

    public static void activityRestartBeginIns(String activity) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String activity) {
    }

    public static void onPostResumeEvent(String activity) {
    }

    public static void onPostCreateEvent(String activity) {
    }
}
