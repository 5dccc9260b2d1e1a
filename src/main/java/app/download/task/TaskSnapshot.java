/*
 * Records a task's key and schema count as they stand at construction, plus a caller-given label,
 * priority and extra text, none of which can change afterward.
 */
package app.download.task;

import app.download.schema.DownloadTask;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskSnapshot {
   @Nullable
   public final String label;
   public final int priority;
   @NotNull
   public final String key;
   public final int schemaCount;
   @Nullable
   public final String extra;

   @Nullable
   public final String getLabel() {
      return this.label;
   }

   public final int getPriority() {
      return this.priority;
   }

   @NotNull
   public final String getKey() {
      return this.key;
   }

   public final int getSchemaCount() {
      return this.schemaCount;
   }

   @Nullable
   public final String getExtra() {
      return this.extra;
   }

   public TaskSnapshot(@NotNull DownloadTask task, @Nullable String label, int priority, @Nullable String extra) {
      Intrinsics.checkNotNullParameter(task, "task");
      this.label = label;
      this.priority = priority;
      this.extra = extra;
      this.key = task.getKey();
      // Example: a task holding three schemas gives 3, and this stays 3 whatever happens to that
      // list later.
      this.schemaCount = task.getSchemas().size();
   }
}
