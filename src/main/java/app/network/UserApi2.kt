/*
 * Declares the Retrofit endpoints for the current user and for other users in one interface. Each
 * method maps an HTTP verb and a path under /v4/users to an RxJava Completable, when no response
 * body is used, or to a Single of a parsed entity. Paths are assembled at compile time from the
 * companion object's constants, which are in scope unqualified inside the interface, so ME_PATH
 * and UserApiConstants.ME_PATH are the same value. Paged lists take a paging string as a query
 * parameter and return PagedResponse; a null query value is left off the request, as Retrofit does
 * for null query values.
 */
package app.network

import app.model.PagedResponse
import com.by.butter.camera.entity.DislikeRequest
import com.by.butter.camera.entity.FavoriteReq
import com.by.butter.camera.entity.FollowingReq
import com.by.butter.camera.entity.MediaUploadToken
import com.by.butter.camera.entity.UserBehavior
import com.by.butter.camera.entity.config.Config
import com.by.butter.camera.entity.feed.Feed
import com.by.butter.camera.entity.user.User
import com.by.butter.camera.entity.user.UserChangesPatch
import com.by.butter.camera.entity.user.UserIcon
import com.by.butter.camera.entity.user.UserSchema

import io.reactivex.Completable

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserService {

    /**
     * Resolves to POST /v4/users/me/recommendation/dislikes; sourceId is an optional query
     * parameter with the same name as SOURCE_ID.
     */
    @POST("${UserApiConstants.ME_PATH}/recommendation/dislikes")
    fun dislike(
        @Body request: DislikeRequest?,
        @Query("sourceId") sourceId: String? = null
    ) : Completable

    @PUT(UserApiConstants.ME_FAVORITES_PATH)
    fun addFavorite(@Body request: FavoriteReq) : Completable

    @PUT(UserApiConstants.ME_FOLLOWING_PATH)
    fun follow(@Body request: FollowingReq) : Completable

    /**
     * Example: unfollow("42") sends DELETE /v4/users/me/following/42, with the ID constant naming
     * the {id} placeholder.
     */
    @DELETE("${UserApiConstants.ME_FOLLOWING_PATH}/{id}")
    fun unfollow(@Path(UserApiConstants.ID) id: String?) : Completable

    /**
     * The type segment selects the behavior kind in the URL while the body carries its details;
     * postShareBehavior below nests under behaviors/share and sends a raw Gson JsonObject instead
     * of a typed body.
     */
    @POST("${UserApiConstants.ME_PATH}/behaviors/{type}")
    fun postBehavior(
        @Path("type") type: String?,
        @Body behavior: UserBehavior?
    ) : Completable

    @PATCH("${UserApiConstants.ME_CONFIGS_PATH}/{name}")
    fun patchConfig(
        @Path("name") name: String,
        @Body config: Config
    ) : Completable

    @POST("${UserApiConstants.ME_PATH}/behaviors/share/{target}")
    fun postShareBehavior(
        @Path("target") target: String?,
        @Body behavior: com.google.gson.JsonObject?
    ) : Completable

    /**
     * Both upload-token requests, avatar here and background image below, are POSTs with no body
     * that return a MediaUploadToken.
     */
    @POST("${UserApiConstants.ME_PATH}/avatar")
    fun requestAvatarUploadToken() : Single<MediaUploadToken>

    /**
     * Sends the fields in UserChangesPatch as a PATCH to the current user and returns the updated
     * User.
     */
    @PATCH(ME_PATH)
    fun updateUser(@Body patch: UserChangesPatch) : Single<User>

    /**
     * ID resolves through the companion constant to the id placeholder; other methods write the
     * literal "id", which names the same placeholder.
     */
    @GET("${USERS_PATH}/{id}/favorites")
    fun getUserFavorites(
            @Path(ID) id: String? = null,
            @Query("paging") paging: String? = null
    ) : Single<PagedResponse<Feed>>

    @GET(UserApiConstants.ME_CONFIGS_PATH)
    fun getConfigs() : Single<List<Config>>

    @GET("${UserApiConstants.ME_FAVORITES_PATH}/{id}")
    fun getFavorite(@Path(ID) id: String?) : Single<Feed>

    @GET("${USERS_PATH}/{id}/following/{uid}")
    fun getFollowingOfUser(@Path(ID) id: String?, @Path("uid") uid: String?) : Single<User>

    @DELETE("${UserApiConstants.ME_FAVORITES_PATH}/{id}")
    fun removeFavorite(@Path(ID) id: String?) : Completable

    @GET(UserApiConstants.ME_PATH)
    fun getMe() : Single<User>

    @GET("${USERS_PATH}/{id}/follower/{uid}")
    fun getFollowerOfUser(@Path(ID) id: String?, @Path("uid") uid: String?) : Single<User>

    @POST("${UserApiConstants.ME_PATH}/background-image")
    fun requestBackgroundUploadToken() : Single<MediaUploadToken>

    @GET("${UserApiConstants.ME_FOLLOWING_PATH}/{id}")
    fun getMyFollowing(@Path(ID) id: String?) : Single<User>

    @GET("${USERS_PATH}/{id}/favorites/{imageId}")
    fun getUserFavorite(@Path(ID) id: String?, @Path("imageId") imageId: String?) : Single<Feed>

    @GET("${UserApiConstants.ME_PATH}/icons")
    fun getIcons() : Single<List<UserIcon>>

    @GET(UserApiConstants.ME_FAVORITES_PATH)
    fun getMyFavorites(@Query("paging") paging: String? = null) : Single<PagedResponse<Feed>>

    /**
     * encoded = true makes Retrofit send filter exactly as given, so the caller must
     * percent-encode it where needed, while paging is encoded normally.
     */
    @GET("${UserApiConstants.ME_PATH}/artworks")
    fun getMyArtworks(
        @Query(encoded = true, value = "filter") filter: String? = null,
        @Query("paging") paging: String? = null
    ) : Single<PagedResponse<Feed>>

    @GET("${UserApiConstants.ME_PATH}/timeline")
    fun getTimeline(@Query("paging") paging: String? = null) : Single<PagedResponse<Feed>>

    @GET("${USERS_PATH}/{id}/likes")
    fun getUserLikes(
            @Path("id") id: String? = null,
            @Query("paging") paging: String? = null
    ) : Single<PagedResponse<Feed>>

    @GET(UserApiConstants.ME_FOLLOWING_PATH)
    fun getMyFollowingList(@Query("paging") paging: String? = null) : Single<PagedResponse<UserSchema>>

    @GET("${USERS_PATH}/{id}/artworks")
    fun getUserArtworks(
            @Path("id") id: String? = null,
            @Query("paging") paging: String? = null
    ) : Single<PagedResponse<Feed>>

    @GET(UserApiConstants.ME_FOLLOWERS_PATH)
    fun getMyFollowers(@Query("paging") paging: String? = null) : Single<PagedResponse<UserSchema>>

    @GET("${USERS_PATH}/{id}/followers")
    fun getUserFollowers(
            @Path("id") id: String? = null,
            @Query("paging") paging: String? = null
    ) : Single<PagedResponse<UserSchema>>

    /**
     * Built from USERS_PATH plus a literal me, which gives the same prefix as ME_PATH:
     * /v4/users/me/recommendation.
     */
    @GET("${USERS_PATH}/me/recommendation")
    fun getRecommendation(@Query("paging") paging: String? = null) : Single<PagedResponse<Feed>>

    @GET("${USERS_PATH}/{id}/following")
    fun getUserFollowingList(
            @Path("id") id: String? = null,
            @Query("paging") paging: String? = null
    ) : Single<PagedResponse<UserSchema>>

    @GET("${USERS_PATH}/me/at-suggestion")
    fun getAtSuggestions(@Query("paging") paging: String? = null) : Single<PagedResponse<User>>

    @GET("${UserApiConstants.ME_CONFIGS_PATH}/{name}")
    fun getConfig(@Path("name") name: String) : Single<Config>

    /**
     * USER_PATH already contains the {id} placeholder, so the request goes to /v4/users/{id} with
     * the id filled in.
     */
    @GET(USER_PATH)
    fun getUser(@Path(ID) id: String?) : Single<User>

    /**
     * Unlike getMyFollowing, which returns User, this returns UserSchema for a single follower.
     */
    @GET("${UserApiConstants.ME_FOLLOWERS_PATH}/{id}")
    fun getMyFollower(@Path(ID) id: String?) : Single<UserSchema>

    @GET("${UserApiConstants.ME_PATH}/likes")
    fun getMyLikes(@Query("paging") paging: String? = null) : Single<PagedResponse<Feed>>

    /**
     * Each constant is a compile-time string so that it can appear in annotation arguments;
     * derived paths are concatenated, so ME_CONFIGS_PATH, for example, becomes
     * /v4/users/me/configs.
     */
    companion object UserApiConstants {
        const val USERS_PATH = "/v4/users"
        const val USER_PATH = "$USERS_PATH/{id}"

        const val ME_PATH = "${USERS_PATH}/me"
        const val ME_CONFIGS_PATH = "$ME_PATH/configs"
        const val ME_FAVORITES_PATH = "$ME_PATH/favorites"
        const val ME_FOLLOWERS_PATH = "$ME_PATH/followers"
        const val ME_FOLLOWING_PATH = "$ME_PATH/following"

        const val ID = "id"
        const val SOURCE_ID = "sourceId"
    }

}
