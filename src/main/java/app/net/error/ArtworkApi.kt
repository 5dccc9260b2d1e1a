package app.net.error

import android.net.Uri
import android.util.Base64
import app.config.ApiConfig
import app.network.ServiceFactory
import com.google.gson.JsonObject
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.POST
import com.by.butter.camera.entity.upload.UploadMetaInfo
import java.io.File
import java.util.UUID
import java.net.URLConnection

/**
 * Sends a local file to the backend. The upload reports a started result first and a completed
 * one, with the address the file is kept under, last.
 */
object ArtworkApi {

    private const val UPLOADS_PATH = "v4/uploads"

    private interface UploadService {
        @POST("/$UPLOADS_PATH")
        fun upload(@Body body: JsonObject): Single<JsonObject>
    }

    private val service by lazy { ServiceFactory.createService(UploadService::class.java) }

    /** Uploads the files one after the other, with the results of each in turn. */
    @JvmStatic
    fun upload(requests: List<ArtworkRequest>): Flowable<ArtworkResult> =
            Flowable.fromIterable(requests).concatMap { upload(it) }

    @JvmStatic
    fun upload(request: ArtworkRequest): Flowable<ArtworkResult> {
        val started = ArtworkResult(request, null)
        val sent = Single.fromCallable { request.toJson() }
                .flatMap { service.upload(it) }
                .map { reply -> ArtworkResult(request, resultUrlOf(reply)) }
                .toFlowable()
        return Flowable.just(started).concatWith(sent).subscribeOn(Schedulers.io())
    }

    /** The kept file's address: the one the backend names, else its element under the uploads. */
    private fun resultUrlOf(reply: JsonObject): String {
        reply.get("url")?.takeIf { it.isJsonPrimitive }?.let { return it.asString }
        return ApiConfig.baseUrl("https://api.photoapp.example/") + UPLOADS_PATH + "/" + reply.get("id").asString
    }

    /** A local file to upload. */
    class ArtworkRequest(val file: File) {

        /** Tells this request's results from another's. */
        val id: String = UUID.randomUUID().toString()

        fun toJson(): JsonObject = JsonObject().apply {
            addProperty("fileName", file.name)
            addProperty("mimeType", URLConnection.guessContentTypeFromName(file.name))
            addProperty("size", file.length())
            addProperty("content", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
        }

        companion object {
            /** The request for a file path or file:// URI; null when no readable file is there. */
            @JvmStatic
            fun fromUri(uri: Uri): ArtworkRequest? {
                val path = uri.path ?: return null
                val file = File(path)
                return if (file.isFile && file.canRead()) ArtworkRequest(file) else null
            }

            /** The request for the artwork's picture; null when it is uploaded already or has no file. */
            @JvmStatic
            fun createFor(info: UploadMetaInfo): ArtworkRequest? =
                    if (info.imageUrl != null) null else info.imageFileUri?.let { fromUri(Uri.parse(it)) }

            /** The request for the artwork's video; null when it is uploaded already or has none. */
            @JvmStatic
            fun createForSource(info: UploadMetaInfo): ArtworkRequest? =
                    if (info.videoUrl != null) null else info.videoFileUri?.let { fromUri(Uri.parse(it)) }
        }
    }

    /** How far an upload is: completed once the backend has answered with the file's address. */
    class ArtworkResult(val request: ArtworkRequest, val url: String?) {

        val id: String
            get() = request.id

        /** 0 while the file is on its way, 1 once it is kept. */
        val progress: Float
            get() = if (url != null) 1f else 0f

        fun isCompleted(): Boolean = url != null

        fun resultUrl(): String? = url
    }
}
