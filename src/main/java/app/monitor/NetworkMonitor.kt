/*
 * Times each call passed down the OkHttp chain and logs its method, URL, response code and elapsed
 * milliseconds; a call that fails with an IOException is logged as a warning instead.
 */
package app.monitor

import app.common.PasteurLog
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Logs each call to the backend: what was asked, what came back and how long it took.
 */
class NetworkMonitor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            PasteurLog.warn(TAG, "${request.method()} ${request.url()} failed: $e")
            // Rethrown so the caller still sees the failure; no timing is logged for it.
            throw e
        }
        val millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        PasteurLog.info(TAG, "${request.method()} ${request.url()} -> ${response.code()} in $millis ms")
        return response
    }

    private companion object {
        const val TAG = "NetworkMonitor"
    }
}
