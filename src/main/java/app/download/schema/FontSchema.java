package app.download.schema;

import app.download.model.Downloadable;
import app.network.ShopService;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves a font by id from the shop, whether or not the device has it already.
 */
public final class FontSchema extends DownloadSchema {
   @Override
   @NotNull
   public Single<? extends Downloadable> resolve() {
      return ShopService.fetchFont(this.getId());
   }

   public FontSchema(@NotNull String id) {
      super(id);
      Intrinsics.checkNotNullParameter(id, "id");
   }
}
