/*
 * Captures a task's key and schema count at construction, along with a caller-given label,
 * priority, extra text and float weight. The weight is stored as passed, not derived from the
 * task.
 */
package app.download.task;

import app.download.schema.DownloadTask;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskMetrics {
   @Nullable
   public final String label;
   public final int priority;
   @NotNull
   public final String key;
   public final float weight;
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

   public final float getWeight() {
      return this.weight;
   }

   public final int getSchemaCount() {
      return this.schemaCount;
   }

   @Nullable
   public final String getExtra() {
      return this.extra;
   }

   public TaskMetrics(@NotNull DownloadTask task, @Nullable String label, int priority, @Nullable String extra, float weight) {
      Intrinsics.checkNotNullParameter(task, "task");
      this.label = label;
      this.priority = priority;
      this.extra = extra;
      this.weight = weight;
      this.key = task.getKey();
      // Read once, so a task whose schema list later grows or shrinks still reports the count it
      // had when this was built.
      this.schemaCount = task.getSchemas().size();
   }
}
