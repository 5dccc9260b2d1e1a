/*
 * Stand-in for the Tingyun APM agent's NBSWebViewClient (the agent is not served by any
 * registry): the agent's WebViewClient base that times page loads; here a plain WebViewClient.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
