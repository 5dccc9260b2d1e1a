/*
 * Captures a task's key and schema count together with a caller-given label, priority and extra
 * text; nothing keeps a reference to the task itself.
 */
package app.download.task;

import app.download.schema.DownloadTask;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskDetail {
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

   public TaskDetail(@NotNull DownloadTask task, @Nullable String label, int priority, @Nullable String extra) {
      Intrinsics.checkNotNullParameter(task, "task");
      this.label = label;
      this.priority = priority;
      this.extra = extra;
      this.key = task.getKey();
      // The count is read once here, so later changes to the task's schema list do not update it;
      // an empty list gives zero.
      this.schemaCount = task.getSchemas().size();
   }
}
