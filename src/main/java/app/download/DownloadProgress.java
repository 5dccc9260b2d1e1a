/*
 * Holds the progress of one Downloadable as a value object: the item, a float progress that
 * setProgress can change, and a done flag fixed at construction. copy and copy$default build new
 * instances, with bit masks choosing which fields keep the source values. equals, hashCode and the
 * componentN methods read the same three fields, so two instances with equal item, progress and
 * flag compare equal.
 */
package app.download;

import app.download.model.Downloadable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.CommonUtils;

public final class DownloadProgress {
   @NotNull
   public final Downloadable downloadable;
   /**
    * Mutable, unlike the other two fields; equals and hashCode read its current value.
    */
   public float progress;
   public final boolean done;

   public final void setProgress(float progress) {
      this.progress = progress;
   }

   public final boolean isDone() {
      return this.done;
   }

   @NotNull
   public final Downloadable getDownloadable() {
      return this.downloadable;
   }

   public final float getProgress() {
      return this.progress;
   }

   public DownloadProgress(@NotNull Downloadable downloadable, float progress, boolean done) {
      Intrinsics.checkNotNullParameter(downloadable, "downloadable");
      this.downloadable = downloadable;
      this.progress = progress;
      this.done = done;
   }

   // Default-arguments constructor: bit 4 of the mask leaves "done" at false.
   public DownloadProgress(Downloadable downloadable, float progress, boolean done, int mask, DefaultConstructorMarker marker) {
      // Example: mask 4 with done true still gives done false, while mask 0 keeps the passed
      // value. Other mask bits are ignored here.
      this(downloadable, progress, (mask & 4) != 0 ? false : done);
   }

   // Default-arguments copy: each set mask bit takes the value from the source instance.
   public static DownloadProgress copy$default(DownloadProgress source, Downloadable downloadable, float progress, boolean done, int mask, Object unused) {
      // Bits are 1 for the item, 2 for progress and 4 for done. Example: mask 3 keeps the source
      // item and progress and takes the passed done.
      if ((mask & 1) != 0) {
         downloadable = source.downloadable;
      }

      if ((mask & 2) != 0) {
         progress = source.progress;
      }

      if ((mask & 4) != 0) {
         done = source.done;
      }

      return source.copy(downloadable, progress, done);
   }

   @NotNull
   public final DownloadProgress copy(@NotNull Downloadable downloadable, float progress, boolean done) {
      Intrinsics.checkNotNullParameter(downloadable, "downloadable");
      return new DownloadProgress(downloadable, progress, done);
   }

   @NotNull
   public final Downloadable component1() {
      return this.downloadable;
   }

   public final float component2() {
      return this.progress;
   }

   public final boolean component3() {
      return this.done;
   }

   @Override
   @NotNull
   public String toString() {
      return CommonUtils.newBuilder("Progress(downloadable=").append(this.downloadable).append(", progress=").append(this.progress).append(", done=")
              .append(this.done).append(")").toString();
   }

   @Override
   public int hashCode() {
      // Standard 31-multiplier fold over the item hash, the raw float bits of progress, and 1 or 0
      // for done.
      int result = (this.downloadable != null ? this.downloadable.hashCode() : 0) * 31;
      result = (result + Float.floatToIntBits(this.progress)) * 31;
      return result + (this.done ? 1 : 0);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this != other) {
         if (other instanceof DownloadProgress) {
            DownloadProgress that = (DownloadProgress)other;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, matching
            // the floatToIntBits use in hashCode.
            if (Intrinsics.areEqual(this.downloadable, that.downloadable) && Float.compare(this.progress, that.progress) == 0) {
               boolean otherDone = that.done;
               boolean sameDone;
               if (this.done == otherDone) {
                  sameDone = true;
               } else {
                  sameDone = false;
               }

               if (sameDone) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
