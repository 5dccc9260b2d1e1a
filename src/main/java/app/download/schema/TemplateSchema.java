package app.download.schema;

import app.download.model.Downloadable;
import app.network.DownloadSources;

import j.a.k0;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Templates are never read from local storage; resolve always fetches remotely by id.
 */
public final class TemplateSchema extends DownloadSchema {
   @Override
   @NotNull
   public k0<? extends Downloadable> resolve() {
      return DownloadSources.ShopService.fetchTemplate(this.getId());
   }

   public TemplateSchema(@NotNull String id) {
      super(id);
      Intrinsics.checkNotNullParameter(id, "id");
   }
}
