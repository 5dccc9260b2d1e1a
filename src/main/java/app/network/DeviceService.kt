package app.network

import com.by.butter.camera.entity.DeviceRequest
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Registers and unregisters this device's push client with the backend.
 */
interface DeviceService {

    @PUT("/v4/devices/")
    fun registerDevice(@Body deviceRequest: DeviceRequest): Completable

    @DELETE("/v4/devices/")
    fun unregisterDevice(@Header("Authorization") authorization: String,
                         @Query("clientId") clientId: String?,
                         @Query("pushVendor") vendor: String): Completable

    companion object {
        /** Unregisters the push client clientId from the account that token signs in, through api. */
        @JvmStatic
        fun unregister(api: DeviceService, clientId: String?, token: String?): Completable =
                api.unregisterDevice("Butter " + (token ?: ""), clientId, DeviceApi.GETUI_VENDOR)
    }
}
