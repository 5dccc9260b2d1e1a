/*
 * Builds one Retrofit instance lazily and hands out service proxies from it, so every service
 * shares its OkHttp client, Gson converter and RxJava 2 call adapter.
 */
package app.network

import app.config.ApiConfig
import app.http.HttpClientFactory
import app.monitor.NetworkMonitor
import app.interceptor.ErrorInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ServiceFactory {

    /**
     * lazy defaults to synchronized initialisation, so concurrent first calls to createService
     * build the client only once.
     */
    private val retrofit: Retrofit by lazy(RetrofitFactory)

    private object RetrofitFactory : () -> Retrofit {
        override fun invoke(): Retrofit {
            val bulder = Retrofit.Builder()
            return bulder.baseUrl(ApiConfig.baseUrl("https://api.photoapp.example/"))
                    .addConverterFactory(GsonConverterFactory.create(ApiConfig.GsonHolder.gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpClientFactory.instance.create(RetrofitConfigurer))
                    .build()
        }

        private object RetrofitConfigurer : (OkHttpClient.Builder) -> Unit {
            override fun invoke(builder: OkHttpClient.Builder) {
                // Application interceptors run in the order they are added, so ErrorInterceptor
                // runs first and sees each response after NetworkMonitor has handled it.
                builder.addInterceptor(ErrorInterceptor())
                builder.addInterceptor(NetworkMonitor())
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun <T> createService(clz: Class<T>): T {
        return retrofit.create(clz)
    }

}
