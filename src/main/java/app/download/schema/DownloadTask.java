/*
 * Groups an ordered list of download schemas under one string key; a single schema is wrapped in a
 * one-element list.
 */
package app.download.schema;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DownloadTask implements Serializable {
   @NotNull
   public final List<DownloadSchema> schemas;
   @NotNull
   public final String key;

   @NotNull
   public final List<DownloadSchema> getSchemas() {
      return this.schemas;
   }

   @NotNull
   public final String getKey() {
      return this.key;
   }

   public DownloadTask(@NotNull String key, @NotNull List<? extends DownloadSchema> downloadSchemas) {
      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(downloadSchemas, "downloadSchemas");
      this.key = key;
      // Keeps the caller's list reference, so later changes to that list show through getSchemas.
      this.schemas = (List<DownloadSchema>)downloadSchemas;
   }

   public DownloadTask(@NotNull String key, @NotNull DownloadSchema downloadSchema) {
      // listOf returns a read-only list holding just this schema.
      this(key, (List)CollectionsKt.listOf(downloadSchema));
   }
}
