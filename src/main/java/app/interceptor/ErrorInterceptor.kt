/*
 * Signs the headers of every outgoing request, turns server-sent action headers and displayable
 * service errors into activity launches, and converts each non-2xx response into a thrown
 * ServiceException carrying the parsed error body and status code. All instances share one
 * companion stream: intercept pushes intents into its emitter from whatever thread OkHttp runs on,
 * and the stream rate-limits them and launches them on the main thread.
 */
package app.interceptor

import android.content.Intent
import android.net.Uri
import app.net.callback.HeaderSigner
import app.net.callback.error.ServiceException
import app.util2.IntentFactory
import app.view.IntentLauncher
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.activity.ErrorActivity
import com.by.butter.camera.entity.ServiceError
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class ErrorInterceptor : Interceptor {

    private companion object IntentDispatcher {

        /**
         * Must stay declared before intentDisposable, because subscribing in that initializer
         * stores the emitter here, and a null initializer running afterwards would wipe it.
         */
        private var emitter: FlowableEmitter<in Intent>? = null

        private val gson = Gson()

        // Launches the intents that the interceptor emits; also used as the emitter's lock.
        private val intentDisposable = Flowable.create(IntentEmitter, BackpressureStrategy.DROP)
                .throttleFirst(1, TimeUnit.SECONDS)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Intents arrive here after DROP backpressure, throttleFirst and debounce:
                    // pushes at 0 s, 0.3 s and 1.2 s pass throttling as 0 s and 1.2 s and are
                    // launched at about 0.5 s and 1.7 s. The flag lets the intent start from the
                    // application instance passed below, which is not an activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    IntentLauncher.launch(ButterApplication.getInstance(), it)
                })

        private object IntentEmitter : FlowableOnSubscribe<Intent> {
            override fun subscribe(emitter: FlowableEmitter<Intent>) {
                // Runs once, synchronously, when the companion subscribes during class
                // initialisation.
                IntentDispatcher.emitter = emitter
            }
        }

    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headers = HeaderSigner.sign(request.headers())
        val response = chain.proceed(request.newBuilder().headers(headers).build())
        // Checked on every response, successful or not.
        val action = response.header("X-Butter-Action")
        if (action != null) {
            // The Rx contract forbids concurrent onNext calls and OkHttp runs interceptors on many
            // threads, so every push locks the shared disposable.
            synchronized(intentDisposable) {
                emitter?.onNext(IntentFactory.create(Uri.parse(action)))
            }
        }
        if (!response.isSuccessful) {
            val exception = ServiceException()
            // A body can be read only once, so the string is kept and parsed twice below.
            val responseBody = response.body()?.string()
            // A null body, a parse failure or empty input (for which Gson returns null) all fall
            // back to a default ServiceError, so serviceError is never null here.
            exception.serviceError = responseBody?.let {
                try {
                    gson.fromJson<ServiceError>(it, ServiceErrorToken().type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    null
                }
            } ?: ServiceError()
            exception.errorCode = response.code()
            // Unlike serviceError, extraData stays null when the body is absent or not a JSON
            // object.
            exception.extraData = responseBody?.let {
                try {
                    gson.fromJson<JsonObject>(it, ErrorDataToken().type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    null
                }
            }
            dispatchError(exception)
            // Callers never receive the failed Response; they see this exception on the call's
            // error path instead.
            throw exception
        }
        return response
    }

    private fun dispatchError(exception: ServiceException) {
        if (exception.canShowDialog() && exception.serviceError?.isValid() ?: false) {
            val intent = Intent(ButterApplication.getInstance(), ErrorActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("service_error", exception.serviceError)
            }
            synchronized(intentDisposable) {
                // This shares the throttle with action intents, so an error dialog pushed within a
                // second of another intent is dropped.
                emitter?.onNext(intent)
            }
        }

    }

    internal class ServiceErrorToken : TypeToken<ServiceError>()

    internal class ErrorDataToken : TypeToken<JsonObject>()

}
