/*
 * A Kotlin object whose @JvmStatic methods let Java callers reach the shop as static calls. Each
 * one forwards to the Retrofit interface Api, which ServiceFactory builds on first use. Lists come
 * from /v4/privileges, single items from their id under the same path, and the user's own
 * privileges and orders from /v4/users/me. Templates are the one item fetched elsewhere, through
 * TemplateService.
 */
package app.network

import com.by.butter.camera.entity.edit.Template
import com.by.butter.camera.entity.privilege.BrushGroup
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.entity.privilege.Font
import com.by.butter.camera.entity.privilege.Material
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.entity.privilege.ShapePacket
import com.by.butter.camera.entity.privilege.Theme
import com.by.butter.camera.entity.shop.Order
import com.by.butter.camera.entity.shop.OrderRequest
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The shop: what it offers (shape packets, brushes, fonts) and what the user owns.
 */
object ShopService {

    /**
     * Lazy, so nothing is built until the first shop call; Kotlin's default lazy synchronises that
     * first build across threads.
     */
    private val api: Api by lazy { ServiceFactory.createService(Api::class.java) }

    @JvmStatic
    fun getPackets(): Single<List<ShapePacket>> = api.getPackets()

    @JvmStatic
    fun getBrushes(): Single<List<BrushGroup>> = api.getBrushes()

    @JvmStatic
    fun getFonts(): Single<List<Font>> = api.getFonts()

    @JvmStatic
    fun getMyPrivileges(): Single<Privileges> = api.getMyPrivileges()

    @JvmStatic
    fun fetchBrushGroup(id: String): Single<BrushGroup> = api.fetchBrushGroup(id)

    @JvmStatic
    fun fetchFilter(id: String): Single<Filter> = api.fetchFilter(id)

    @JvmStatic
    fun fetchFont(id: String): Single<Font> = api.fetchFont(id)

    @JvmStatic
    fun fetchMaterial(id: String): Single<Material> = api.fetchMaterial(id)

    @JvmStatic
    fun fetchTheme(id: String): Single<Theme> = api.fetchTheme(id)

    /** The user's order that the request names. */
    @JvmStatic
    fun queryOrder(request: OrderRequest): Single<Order> = api.queryOrder(request.orderNo)

    /** Templates come from the template API, with no source. */
    @JvmStatic
    fun fetchTemplate(id: String): Single<Template> = TemplateService.getTemplate(id, null)

    /**
     * Unlike the other fetches, the id may be null; Retrofit rejects a null path value, so a null
     * id fails the call instead of reaching the server.
     */
    @JvmStatic
    fun fetchShapePacket(id: String?): Single<ShapePacket> = api.fetchShapePacket(id)

    /**
     * Each method maps one GET; {id} and {orderNo} are filled from the arguments, which Retrofit
     * URL-encodes by default.
     */
    interface Api {
        @GET("/v4/privileges/packets")
        fun getPackets(): Single<List<ShapePacket>>

        @GET("/v4/privileges/brushes")
        fun getBrushes(): Single<List<BrushGroup>>

        @GET("/v4/privileges/fonts")
        fun getFonts(): Single<List<Font>>

        @GET("/v4/users/me/privileges")
        fun getMyPrivileges(): Single<Privileges>

        @GET("/v4/privileges/packets/{id}")
        fun fetchShapePacket(@Path("id") id: String?): Single<ShapePacket>

        @GET("/v4/privileges/brushes/{id}")
        fun fetchBrushGroup(@Path("id") id: String): Single<BrushGroup>

        @GET("/v4/privileges/filters/{id}")
        fun fetchFilter(@Path("id") id: String): Single<Filter>

        @GET("/v4/privileges/fonts/{id}")
        fun fetchFont(@Path("id") id: String): Single<Font>

        @GET("/v4/privileges/materials/{id}")
        fun fetchMaterial(@Path("id") id: String): Single<Material>

        @GET("/v4/privileges/themes/{id}")
        fun fetchTheme(@Path("id") id: String): Single<Theme>

        // queryOrder in the object passes only OrderRequest.orderNo here, so no other field of the
        // request reaches the server.
        @GET("/v4/users/me/orders/{orderNo}")
        fun queryOrder(@Path("orderNo") orderNo: String): Single<Order>
    }
}
