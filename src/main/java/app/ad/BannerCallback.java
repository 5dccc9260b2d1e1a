/*
 * Banner load callback that adds notices for a ready view and for closing.
 */
package app.ad;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface BannerCallback extends LoadCallback<BannerAd> {
   void onViewReady(@NotNull View view);

   void onClose();
}
