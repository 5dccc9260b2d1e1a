/*
 * Adapts ad requests for an AdLoader. The schema-based showSplash and showBanner read the
 * placement id from the AdSchema. If there is none, they report failure through the callback;
 * otherwise they pass the id to the string-based overload. The string overloads here only reject
 * null arguments, so a subclass overrides them to do the work. Because the class is abstract,
 * showReward from AdLoader is left to subclasses. isAvailable combines a region check with the
 * privilege check.
 */
package app.ad;

import android.app.Activity;
import android.view.ViewGroup;

import app.privilege.PrivilegesManager;
import app.model.AccountManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class AdBase implements AdLoader {
   @Override
   public void showSplash(@NotNull AdSchema schema, @NotNull Activity activity, @NotNull SplashCallback callback) {
      Intrinsics.checkNotNullParameter(schema, "schema");
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(callback, "callback");
      String placement = schema.getPlacementId();
      // A null placement id ends the request with onFailed on the calling thread, and no overload
      // runs.
      if (placement != null) {
         this.showSplash(placement, activity, callback);
      } else {
         callback.onFailed();
      }

   }

   @Override
   public void showBanner(@NotNull AdSchema schema, @NotNull ViewGroup container, @NotNull BannerCallback callback) {
      Intrinsics.checkNotNullParameter(schema, "schema");
      Intrinsics.checkNotNullParameter(container, "container");
      Intrinsics.checkNotNullParameter(callback, "callback");
      String placement = schema.getPlacementId();
      if (placement != null) {
         this.showBanner(placement, container, callback);
      } else {
         callback.onFailed();
      }

   }

   public final boolean isAvailable() {
      return AccountManager.CurrentRegion.isAvailable() && !PrivilegesManager.skipAd();
   }

   /**
    * Without an override, nothing reaches the callback.
    */
   public void showSplash(@NotNull String placement, @NotNull Activity activity, @NotNull SplashCallback callback) {
      Intrinsics.checkNotNullParameter(placement, "placement");
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(callback, "callback");
   }

   public void showBanner(@NotNull String placement, @NotNull ViewGroup container, @NotNull BannerCallback callback) {
      Intrinsics.checkNotNullParameter(placement, "placement");
      Intrinsics.checkNotNullParameter(container, "container");
      Intrinsics.checkNotNullParameter(callback, "callback");
   }
}
