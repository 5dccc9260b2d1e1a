/*
 * Load callback for an ad component that reports a loaded ad of type T or a failure.
 */
package app.ad;

import org.jetbrains.annotations.NotNull;

public interface LoadCallback<T extends AdComponent> {
   void onLoaded(@NotNull T ad);

   void onFailed();
}
