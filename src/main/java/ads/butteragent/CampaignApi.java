package ads.butteragent;

import j.a.k0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CampaignApi {

    /**
     * Fetches one campaign, with its id put into the URL path.
     */
    @GET("/v4/app/campaign/{id}")
    @NotNull
    k0<ButterAd> getCampaign(@Path("id") @Nullable String id);

}
