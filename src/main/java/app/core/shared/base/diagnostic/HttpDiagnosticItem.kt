/*
 * Fetches a URL synchronously on the caller's thread, with 5-second connect and read timeouts, and
 * prints the status line, body size and elapsed time. Any failure propagates as an exception,
 * which DiagnosticItem.execute prints.
 */
package app.core.shared.base.diagnostic

import app.debug.DiagnosticItem
import app.http.HttpClientFactory
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** Fetches url and reports the response's status, size and time, under name. */
class HttpDiagnosticItem(private val name: String, private val url: String) : DiagnosticItem() {
    override fun runPasteurTest() {
        print("$name: $url")
        val client = HttpClientFactory.newBuilder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build()
        val start = System.currentTimeMillis()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val size = response.body()?.bytes()?.size ?: 0
            print("${response.code()} ${response.message()}, $size bytes (${System.currentTimeMillis() - start} ms)")
        }
    }

    companion object {
        const val TIMEOUT_SECONDS = 5L
    }
}
