package app.http

import app.network.dns.DplusDns
import app.util2.PreferenceUtil
import com.by.butter.camera.ButterApplication
import okhttp3.OkHttpClient
import java.net.InetSocketAddress
import java.net.Proxy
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

        /**
         * A builder with the app's time-outs, resolving through DplusDns (the system's answer while
         * the lab's HTTP-DNS switch is off) and going through the proxy SetProxyActivity keeps.
         */
        @JvmStatic
        fun newBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                // Looked up on each lookup: DplusDns builds its own client here.
                .dns { DplusDns.getInstance().lookup(it) }
                .proxy(proxy())

        /** The proxy of the debug builds' proxy link, none while no host is kept. */
        private fun proxy(): Proxy? {
            val context = ButterApplication.getInstance()
            val host = PreferenceUtil.getString(context, "setting_host")
            return if (host.isNullOrEmpty()) null else Proxy(Proxy.Type.HTTP,
                    InetSocketAddress.createUnresolved(host, PreferenceUtil.getIntOrDefault(context, "setting_port", 0)))
        }
    }
}
