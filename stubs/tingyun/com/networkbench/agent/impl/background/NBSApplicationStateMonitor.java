/*
 * Stand-in for the Tingyun APM agent's NBSApplicationStateMonitor (the agent is not served by any
 * registry): the agent follows which activities are started, so here each hook passes through.
 */
package com.networkbench.agent.impl.background;

public final class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    private NBSApplicationStateMonitor() {
    }

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String activity) {
    }

    public void activityStopped(String activity) {
    }
}
