/*
 * Declares app-level routes for configs, the latest version info and campaigns.
 */
package app.network

import app.ad.info.AdMarker
import com.by.butter.camera.entity.UpdateInfo
import com.by.butter.camera.entity.config.Config
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface AppService {

      /**
       * Get current configs.
       */
      @GET(Paths.CONFIGS_PATH)
      fun getConfigs(): Single<List<Config>>

      /**
       * Get one config.
       */
      @GET(Paths.CONFIGS_PATH + "/{name}")
      fun getConfig(@Path("name") name: String): Single<Config>

      /**
       * Get update info of current version.
       */
      @GET(Paths.LAST_VERSION_PATH)
      fun getLastVersion(): Single<UpdateInfo>

      /**
       * Get a campaign.
       */
      @GET("/v4/app/campaign/{id}")
      fun getCampaign(@Path("id") id: String?): Single<AdMarker>

      companion object Paths {

            const val CONFIGS_PATH = "/v4/app/configs"
            const val LAST_VERSION_PATH = "/v4/app/last-version"
            const val CAMPAIGN_PATH = "/v4/app/campaign"

      }

}
