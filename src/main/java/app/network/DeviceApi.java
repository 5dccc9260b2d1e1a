/*
 * Registers and unregisters a device with the /v4/devices endpoint by passing each call,
 * unchanged, to a DeviceService that ServiceFactory builds.
 */
package app.network;

import com.by.butter.camera.entity.DeviceRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public final class DeviceApi implements DeviceService {
    public static final DeviceApi INSTANCE = new DeviceApi();
    /**
     * Assigned while INSTANCE is constructed during class initialization, so
     * ServiceFactory.INSTANCE must already be usable by then.
     */
    public final DeviceService service = ServiceFactory.INSTANCE.createService(DeviceService.class);

    @NotNull
    public static final String GETUI_VENDOR = "geTui";

    @Override
    @PUT("/v4/devices/")
    @NotNull
    public io.reactivex.Completable registerDevice(@Body @NotNull DeviceRequest deviceRequest) {
        return service.registerDevice(deviceRequest);
    }

    /**
     * The caller supplies the Authorization header value for this one request, and a null clientId
     * is dropped from the query string.
     */
    @Override
    @DELETE("/v4/devices/")
    @NotNull
    public io.reactivex.Completable unregisterDevice(@Header("Authorization") @NotNull String authorization, @Query("clientId") @Nullable String clientId, @Query("pushVendor") @NotNull String vendor) {
        return service.unregisterDevice(authorization, clientId, vendor);
    }
}
