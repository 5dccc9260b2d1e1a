package app.camera.client.core.net.update

import app.network.AppService
import app.network.ServiceFactory
import com.by.butter.camera.entity.UpdateInfo
import io.reactivex.Single

/**
 * The app's last published version, as the backend's AppService answers it.
 */
class UpdateService private constructor(private val service: AppService) {

    fun getLastVersion(): Single<UpdateInfo> = service.getLastVersion()

    object Api {
        @JvmStatic
        val instance: UpdateService by lazy { UpdateService(ServiceFactory.createService(AppService::class.java)) }
    }
}
