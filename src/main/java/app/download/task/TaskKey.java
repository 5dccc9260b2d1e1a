/*
 * Wraps just the key of a download task, read once at construction; the constructor throws if the
 * task is null.
 */
package app.download.task;

import app.download.schema.DownloadTask;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TaskKey {
   @NotNull
   public final String key;

   @NotNull
   public final String getKey() {
      return this.key;
   }

   public TaskKey(@NotNull DownloadTask task) {
      Intrinsics.checkNotNullParameter(task, "task");
      this.key = task.getKey();
   }
}
