/*
 * Stand-in for the Tingyun APM agent's NBSInstrumented marker (the agent is not served by any
 * registry): it marks classes the agent's build plug-in instrumented, and does nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface NBSInstrumented {
}
