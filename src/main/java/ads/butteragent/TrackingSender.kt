/*
 * Sends tracking pings for an ad: each URL in a tracker list becomes one GET request on the io
 * scheduler, made through a shared HTTP client. Responses are discarded and each request swallows
 * its own failure, so one bad URL does not stop the others and the caller never sees an error.
 */
package ads.butteragent

import app.common.AppInfo
import app.http.HttpClientFactory
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.Request

object TrackingSender {
    /**
     * Created once with the object and reused by every request.
     */
    private val client = HttpClientFactory.client()

    // Fires a GET request for every tracker URL; results and errors are ignored
    fun sendTrackers(trackers: List<String>?) {
        // A null list sends nothing.
        if (trackers == null) return

        val nonnullTrackers = mutableListOf<String>()
        // Elements can still be null at runtime, as Gson may put nulls into a List<String>, so
        // they are dropped before requests are built.
        for (tracker in trackers) {
            if (tracker != null) {
                nonnullTrackers.add(tracker)
            }
        }

        Observable.fromIterable(nonnullTrackers).flatMap(UrlToRequest).subscribe(NoOpConsumer, NoOpErrorConsumer)
    }

    object UrlToRequest : Function<String, Observable<Any>> {
        override fun apply(url: String): Observable<Any> {
            // onErrorComplete turns a failed request into completion, so flatMap keeps the other
            // requests running.
            return Completable.fromAction(TrackingRequest(url))
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .toObservable<Any>()
        }

        @NBSInstrumented
        class TrackingRequest(private val url: String) : Action {
            override fun run() {
                val requestBuilder = Request.Builder().url(url)

                val userAgent = AppInfo.userAgent
                if (userAgent != null) {
                    // Replaces any existing User-Agent header with the app's own when one is
                    // known.
                    requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", userAgent)
                }

                val request = requestBuilder.build()
                // Runs synchronously on the io thread; closing the response releases its
                // connection.
                val response = NBSOkHttp3Instrumentation.newCall(client, request).execute()
                response?.close()
            }
        }
    }

    /**
     * Backstop for the subscription; per-request errors are already completed away.
     */
    object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) { }
    }

    object NoOpConsumer : Consumer<Any> {
        override fun accept(t: Any) { }
    }
}
