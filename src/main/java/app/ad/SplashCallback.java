/*
 * Splash load callback whose ready view may arrive as null.
 */
package app.ad;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public interface SplashCallback extends LoadCallback<SplashAd> {
   void onViewReady(@Nullable View view);
}
