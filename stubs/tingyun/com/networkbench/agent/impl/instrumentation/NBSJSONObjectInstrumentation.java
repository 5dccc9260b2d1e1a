/*
 * Stand-in for the Tingyun APM agent's NBSJSONObjectInstrumentation (the agent is not served by any
 * registry): the agent times JSON parsing, so here the call parses straight through org.json.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class NBSJSONObjectInstrumentation {
    private NBSJSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
