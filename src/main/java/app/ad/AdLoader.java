/*
 * Contract for showing splash, reward and banner ads; splash and banner take an AdSchema, while
 * reward takes a placement string and a container.
 */
package app.ad;

import android.app.Activity;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

public interface AdLoader {
   void showSplash(@NotNull AdSchema schema, @NotNull Activity activity, @NotNull SplashCallback callback);

   void showReward(@NotNull String placement, @NotNull Activity activity, @NotNull ViewGroup container, @NotNull RewardCallback callback);

   void showBanner(@NotNull AdSchema schema, @NotNull ViewGroup container, @NotNull BannerCallback callback);
}
