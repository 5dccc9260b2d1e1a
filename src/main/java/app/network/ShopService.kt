package app.network

import com.by.butter.camera.entity.privilege.BrushGroup
import com.by.butter.camera.entity.privilege.Font
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.entity.privilege.ShapePacket
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The shop: what it offers (shape packets, brushes, fonts) and what the user owns.
 */
object ShopService {

    private val api: Api by lazy { ServiceFactory.createService(Api::class.java) }

    @JvmStatic
    fun getPackets(): Single<List<ShapePacket>> = api.getPackets()

    @JvmStatic
    fun getBrushes(): Single<List<BrushGroup>> = api.getBrushes()

    @JvmStatic
    fun getFonts(): Single<List<Font>> = api.getFonts()

    @JvmStatic
    fun getMyPrivileges(): Single<Privileges> = api.getMyPrivileges()

    interface Api {
        @GET("/v4/privileges/packets")
        fun getPackets(): Single<List<ShapePacket>>

        @GET("/v4/privileges/brushes")
        fun getBrushes(): Single<List<BrushGroup>>

        @GET("/v4/privileges/fonts")
        fun getFonts(): Single<List<Font>>

        @GET("/v4/users/me/privileges")
        fun getMyPrivileges(): Single<Privileges>
    }
}
