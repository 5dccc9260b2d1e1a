/*
 * Singleton that implements the campaign API by forwarding each call to a Retrofit proxy, which
 * the shared service factory builds once when the instance is created.
 */
package ads.butteragent;

import app.network.ServiceFactory;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public final class CampaignService implements CampaignApi {

    public static final CampaignService INSTANCE = new CampaignService();

    public final CampaignApi service = ServiceFactory.INSTANCE.createService(CampaignApi.class);

    @Override
    @GET("/v4/app/campaign/{id}")
    @NotNull
    public Single<ButterAd> getCampaign(@Path("id") @Nullable String id) {
        return service.getCampaign(id);
    }
}
