/*
 * Stand-in for the Tingyun APM agent's NBSJSONArrayInstrumentation (the agent is not served by any
 * registry): the agent times JSON parsing, so here the call parses straight through org.json.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class NBSJSONArrayInstrumentation {
    private NBSJSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
