/*
 * Retrofit interface: fetching a campaign issues a GET with the id placed in the path and yields
 * one ButterAd as an RxJava Single.
 */
package ads.butteragent;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CampaignApi {

    @GET("/v4/app/campaign/{id}")
    @NotNull
    Single<ButterAd> getCampaign(@Path("id") @Nullable String id);

}
