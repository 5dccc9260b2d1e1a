/*
 * Resolves a material by id straight from ShopService, with no local store lookup, unlike the
 * brush group, filter and font schemas.
 */
package app.download.schema;

import app.download.model.Downloadable;
import app.network.ShopService;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MaterialSchema extends DownloadSchema {
   @Override
   @NotNull
   public Single<? extends Downloadable> resolve() {
      return ShopService.fetchMaterial(this.getId());
   }

   public MaterialSchema(@NotNull String id) {
      super(id);
      Intrinsics.checkNotNullParameter(id, "id");
   }
}
