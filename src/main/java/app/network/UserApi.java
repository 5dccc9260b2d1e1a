/*
 * Singleton client for the /v4/users endpoints: profiles, followers and following, favorites,
 * likes, artworks, timeline, recommendations, configs, behaviors and upload tokens. Every
 * overriding method passes its arguments unchanged to the UserService built by ServiceFactory and
 * returns that service's Completable or Single, so no request starts until a subscriber attaches.
 * dislikeFeed is the one method with logic of its own: it assembles a DislikeRequest before
 * delegating to dislike. Paged lists take a paging string and return a PagedResponse, and a null
 * paging is left out of the query.
 */
package app.network;

import com.by.butter.camera.entity.DislikeRequest;
import com.by.butter.camera.entity.FavoriteReq;
import com.by.butter.camera.entity.FollowingReq;
import com.by.butter.camera.entity.MediaUploadToken;
import com.by.butter.camera.entity.UserBehavior;
import com.by.butter.camera.entity.config.Config;
import com.by.butter.camera.entity.feed.Feed;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.entity.user.UserChangesPatch;
import com.by.butter.camera.entity.user.UserIcon;
import com.by.butter.camera.entity.user.UserSchema;

import app.model.PagedResponse;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public final class UserApi implements UserService {
    public static final UserApi INSTANCE = new UserApi();
    /**
     * This runs while INSTANCE is created during class initialization, so ServiceFactory's own
     * initialization must not depend on UserApi.
     */
    public final UserService service = ServiceFactory.INSTANCE.createService(UserService.class);

    /**
     * Fills contentId, targetId and targetType (taken from feedType) on a new DislikeRequest, then
     * sends it through dislike with contextId as the sourceId. For example, dislikeFeed("t1",
     * "type", "c1", "ctx") posts that body to /v4/users/me/recommendation/dislikes?sourceId=ctx.
     */
    @NotNull
    public final io.reactivex.Completable dislikeFeed(@Nullable String targetId, @NotNull String feedType, @Nullable String contentId, @NotNull String contextId) {
        DislikeRequest dislikeRequest = new DislikeRequest();
        dislikeRequest.setContentId(contentId);
        dislikeRequest.setTargetId(targetId);
        dislikeRequest.setTargetType(feedType);
        return dislike(dislikeRequest, contextId);
    }

    /**
     * Completes with no value on success, and a null sourceId is omitted from the query.
     */
    @Override
    @POST("/v4/users/me/recommendation/dislikes")
    @NotNull
    public io.reactivex.Completable dislike(@Body @Nullable DislikeRequest request, @Query("sourceId") @Nullable String sourceId) {
        return service.dislike(request, sourceId);
    }

    /**
     * Sends req as the PUT body; removeFavorite later removes the favorite by putting its id in
     * the path.
     */
    @Override
    @PUT("/v4/users/me/favorites")
    @NotNull
    public io.reactivex.Completable addFavorite(@Body @NotNull FavoriteReq req) {
        return service.addFavorite(req);
    }

    @Override
    @PUT("/v4/users/me/following")
    @NotNull
    public io.reactivex.Completable follow(@Body @NotNull FollowingReq req) {
        return service.follow(req);
    }

    /**
     * Counterpart to follow: follow PUTs a FollowingReq body, while unfollow names the followed id
     * in the path of a DELETE.
     */
    @Override
    @DELETE("/v4/users/me/following/{id}")
    @NotNull
    public io.reactivex.Completable unfollow(@Path("id") @Nullable String id) {
        return service.unfollow(id);
    }

    /**
     * The type argument picks the path segment under behaviors; share behaviors have their own
     * method, postShareBehavior, which posts a raw JsonObject instead.
     */
    @Override
    @POST("/v4/users/me/behaviors/{type}")
    @NotNull
    public io.reactivex.Completable postBehavior(@Path("type") @Nullable String type, @Body @Nullable UserBehavior behavior) {
        return service.postBehavior(type, behavior);
    }

    /**
     * Sends a PATCH to the named config with the Config as its body; getConfig reads the same
     * path, and getConfigs reads the whole list.
     */
    @Override
    @PATCH("/v4/users/me/configs/{name}")
    @NotNull
    public io.reactivex.Completable patchConfig(@Path("name") @NotNull String name, @Body @NotNull Config patcher) {
        return service.patchConfig(name, patcher);
    }

    /**
     * The target fills the path after behaviors/share, and body is sent as raw JSON.
     */
    @Override
    @POST("/v4/users/me/behaviors/share/{target}")
    @NotNull
    public io.reactivex.Completable postShareBehavior(@Path("target") @Nullable String target, @Body @Nullable JsonObject body) {
        return service.postShareBehavior(target, body);
    }

    /**
     * POSTs with no body and emits the MediaUploadToken the server returns;
     * requestBackgroundUploadToken does the same for the background-image path.
     */
    @Override
    @POST("/v4/users/me/avatar")
    @NotNull
    public Single<MediaUploadToken> requestAvatarUploadToken() {
        return service.requestAvatarUploadToken();
    }

    /**
     * Emits the User parsed from the PATCH response body.
     */
    @Override
    @PATCH("/v4/users/me")
    @NotNull
    public Single<User> updateUser(@Body @NotNull UserChangesPatch req) {
        return service.updateUser(req);
    }

    /**
     * Returns paged favorites of the user named by id; getMyFavorites does the same for the
     * literal me path.
     */
    @Override
    @GET("/v4/users/{id}/favorites")
    @NotNull
    public Single<PagedResponse<Feed>> getUserFavorites(@Path("id") @Nullable String id, @Query("paging") @Nullable String paging) {
        return service.getUserFavorites(id, paging);
    }

    @Override
    @GET("/v4/users/me/configs")
    @NotNull
    public Single<List<Config>> getConfigs() {
        return service.getConfigs();
    }

    @Override
    @GET("/v4/users/me/favorites/{id}")
    @NotNull
    public Single<Feed> getFavorite(@Path("id") @Nullable String id) {
        return service.getFavorite(id);
    }

    /**
     * Both id and uid are substituted into the path, giving /v4/users/{id}/following/{uid};
     * getFollowerOfUser mirrors this for followers.
     */
    @Override
    @GET("/v4/users/{id}/following/{uid}")
    @NotNull
    public Single<User> getFollowingOfUser(@Path("id") @Nullable String id, @Path("uid") @Nullable String uid) {
        return service.getFollowingOfUser(id, uid);
    }

    @Override
    @DELETE("/v4/users/me/favorites/{id}")
    @NotNull
    public io.reactivex.Completable removeFavorite(@Path("id") @Nullable String id) {
        return service.removeFavorite(id);
    }

    /**
     * Uses the literal me segment instead of an id, whereas getUser(id) fetches any other user.
     */
    @Override
    @GET("/v4/users/me")
    @NotNull
    public Single<User> getMe() {
        return service.getMe();
    }

    @Override
    @GET("/v4/users/{id}/follower/{uid}")
    @NotNull
    public Single<User> getFollowerOfUser(@Path("id") @Nullable String id, @Path("uid") @Nullable String uid) {
        return service.getFollowerOfUser(id, uid);
    }

    @Override
    @POST("/v4/users/me/background-image")
    @NotNull
    public Single<MediaUploadToken> requestBackgroundUploadToken() {
        return service.requestBackgroundUploadToken();
    }

    @Override
    @GET("/v4/users/me/following/{id}")
    @NotNull
    public Single<User> getMyFollowing(@Path("id") @Nullable String id) {
        return service.getMyFollowing(id);
    }

    /**
     * The imageId fills the last path segment, under the user named by id.
     */
    @Override
    @GET("/v4/users/{id}/favorites/{imageId}")
    @NotNull
    public Single<Feed> getUserFavorite(@Path("id") @Nullable String id, @Path("imageId") @Nullable String imageId) {
        return service.getUserFavorite(id, imageId);
    }

    @Override
    @GET("/v4/users/me/icons")
    @NotNull
    public Single<List<UserIcon>> getIcons() {
        return service.getIcons();
    }

    @Override
    @GET("/v4/users/me/favorites")
    @NotNull
    public Single<PagedResponse<Feed>> getMyFavorites(@Query("paging") @Nullable String paging) {
        return service.getMyFavorites(paging);
    }

    /**
     * encoded = true makes Retrofit insert filter without URL-encoding it, so the caller must
     * encode reserved characters first. For example, an unencoded "&" in filter would start a
     * second query parameter.
     */
    @Override
    @GET("/v4/users/me/artworks")
    @NotNull
    public Single<PagedResponse<Feed>> getMyArtworks(@Query(encoded = true, value = "filter") @Nullable String filter,
            @Query("paging") @Nullable String paging) {
        return service.getMyArtworks(filter, paging);
    }

    @Override
    @GET("/v4/users/me/timeline")
    @NotNull
    public Single<PagedResponse<Feed>> getTimeline(@Query("paging") @Nullable String paging) {
        return service.getTimeline(paging);
    }

    @Override
    @GET("/v4/users/{id}/likes")
    @NotNull
    public Single<PagedResponse<Feed>> getUserLikes(@Path("id") @Nullable String id, @Query("paging") @Nullable String paging) {
        return service.getUserLikes(id, paging);
    }

    /**
     * Returns UserSchema pages, while the single-item getMyFollowing returns a User;
     * getMyFollower, in contrast, returns a UserSchema.
     */
    @Override
    @GET("/v4/users/me/following")
    @NotNull
    public Single<PagedResponse<UserSchema>> getMyFollowingList(@Query("paging") @Nullable String paging) {
        return service.getMyFollowingList(paging);
    }

    @Override
    @GET("/v4/users/{id}/artworks")
    @NotNull
    public Single<PagedResponse<Feed>> getUserArtworks(@Path("id") @Nullable String id, @Query("paging") @Nullable String paging) {
        return service.getUserArtworks(id, paging);
    }

    @Override
    @GET("/v4/users/me/followers")
    @NotNull
    public Single<PagedResponse<UserSchema>> getMyFollowers(@Query("paging") @Nullable String paging) {
        return service.getMyFollowers(paging);
    }

    @Override
    @GET("/v4/users/{id}/followers")
    @NotNull
    public Single<PagedResponse<UserSchema>> getUserFollowers(@Path("id") @Nullable String id, @Query("paging") @Nullable String paging) {
        return service.getUserFollowers(id, paging);
    }

    @Override
    @GET("/v4/users/me/recommendation")
    @NotNull
    public Single<PagedResponse<Feed>> getRecommendation(@Query("paging") @Nullable String paging) {
        return service.getRecommendation(paging);
    }

    @Override
    @GET("/v4/users/{id}/following")
    @NotNull
    public Single<PagedResponse<UserSchema>> getUserFollowingList(@Path("id") @Nullable String id, @Query("paging") @Nullable String paging) {
        return service.getUserFollowingList(id, paging);
    }

    /**
     * Returns paged User suggestions from the at-suggestion path, with paging omitted when it is
     * null.
     */
    @Override
    @GET("/v4/users/me/at-suggestion")
    @NotNull
    public Single<PagedResponse<User>> getAtSuggestions(@Query("paging") @Nullable String paging) {
        return service.getAtSuggestions(paging);
    }

    /**
     * The name fills the {name} segment, which is the same path patchConfig writes to.
     */
    @Override
    @GET("/v4/users/me/configs/{name}")
    @NotNull
    public Single<Config> getConfig(@Path("name") @NotNull String name) {
        return service.getConfig(name);
    }

    @Override
    @GET("/v4/users/{id}")
    @NotNull
    public Single<User> getUser(@Path("id") @Nullable String id) {
        return service.getUser(id);
    }

    @Override
    @GET("/v4/users/me/followers/{id}")
    @NotNull
    public Single<UserSchema> getMyFollower(@Path("id") @Nullable String id) {
        return service.getMyFollower(id);
    }

    /**
     * Returns paged feeds from /v4/users/me/likes; getUserLikes does the same for any user id.
     */
    @Override
    @GET("/v4/users/me/likes")
    @NotNull
    public Single<PagedResponse<Feed>> getMyLikes(@Query("paging") @Nullable String paging) {
        return service.getMyLikes(paging);
    }
}
