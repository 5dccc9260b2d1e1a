/*
 * Stand-in for the Tingyun APM agent's NBSTraceUnit (the agent is not served by any registry): the
 * unit a traced method is timed in; nothing is timed here.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
