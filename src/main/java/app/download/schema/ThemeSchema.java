/*
 * Resolves a theme by id straight from ShopService; no local store is consulted, and the result is
 * whatever Single the service returns.
 */
package app.download.schema;

import app.download.model.Downloadable;
import app.network.ShopService;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ThemeSchema extends DownloadSchema {
   @Override
   @NotNull
   public Single<? extends Downloadable> resolve() {
      return ShopService.fetchTheme(this.getId());
   }

   public ThemeSchema(@NotNull String id) {
      super(id);
      Intrinsics.checkNotNullParameter(id, "id");
   }
}
