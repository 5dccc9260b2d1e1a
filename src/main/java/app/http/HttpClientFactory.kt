package app.http

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Builds the app's OkHttp clients. They share one connection pool and dispatcher: each is derived
 * from one base client.
 */
class HttpClientFactory private constructor() {

    private val baseClient: OkHttpClient by lazy { newBuilder().build() }

    /** A client from the base one, with what configure adds (interceptors, say). */
    fun create(configure: (OkHttpClient.Builder) -> Unit): OkHttpClient =
            baseClient.newBuilder().also(configure).build()

    companion object {
        private const val TIMEOUT_SECONDS = 30L

        @JvmStatic
        val instance = HttpClientFactory()

        /** The base client, for calls that need nothing added. */
        @JvmStatic
        fun client(): OkHttpClient = instance.baseClient

        /** A builder with the app's time-outs. */
        @JvmStatic
        fun newBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }
}
