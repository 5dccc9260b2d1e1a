package app.download.schema;

import app.download.model.Downloadable;

import io.reactivex.Single;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * One item a download task fetches, named by its id: resolve finds the item to download.
 */
public abstract class DownloadSchema implements Serializable {
   @NotNull
   public final String id;

   public DownloadSchema(@NotNull String id) {
      this.id = id;
   }

   @NotNull
   public final String getId() {
      return this.id;
   }

   /** The item to download, from the device's store when it is there, else from the shop. */
   @NotNull
   public abstract Single<? extends Downloadable> resolve();
}
