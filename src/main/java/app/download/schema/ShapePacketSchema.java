package app.download.schema;

import app.download.model.Downloadable;
import app.network.ShopService;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves a shape packet by id from the shop, whether or not the device has it already.
 */
public final class ShapePacketSchema extends DownloadSchema {
   @Override
   @NotNull
   public Single<? extends Downloadable> resolve() {
      return ShopService.fetchShapePacket(this.getId());
   }

   public ShapePacketSchema(@NotNull String id) {
      super(id);
   }
}
