package app.download.schema;

import app.download.model.Downloadable;
import app.network.DownloadSources;

import j.a.k0;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Themes have no local lookup; every resolve goes to the remote source by id.
 */
public final class ThemeSchema extends DownloadSchema {
   @Override
   @NotNull
   public k0<? extends Downloadable> resolve() {
      return DownloadSources.ShopService.fetchTheme(this.getId());
   }

   public ThemeSchema(@NotNull String id) {
      super(id);
      Intrinsics.checkNotNullParameter(id, "id");
   }
}
