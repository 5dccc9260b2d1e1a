package app.lib.shared.core.net.service

import app.network.AppService
import app.network.ServiceFactory
import com.by.butter.camera.entity.config.Config
import io.reactivex.Single

/** The app configs the backend keeps, one by its name, as the config type that name stands for. */
object ConfigService {
    private val service: AppService by lazy { ServiceFactory.createService(AppService::class.java) }

    fun fetchConfig(name: String): Single<Config> = service.getConfig(name)
}
