/*
 * RecyclerView holder that binds a SoundItem to its row view, choosing the binding by the item's
 * runtime type. A Sound goes to a SoundViewItem together with its payloads, and a SoundCategory
 * goes to a SoundViewCategory without them.
 */
package app.edit.sound;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.by.butter.camera.entity.privilege.Sound;
import com.by.butter.camera.entity.privilege.SoundCategory;
import com.by.butter.camera.entity.privilege.SoundItem;
import com.by.butter.camera.widget.edit.sound.SoundViewCategory;
import com.by.butter.camera.widget.edit.sound.SoundViewItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SoundViewHolder extends RecyclerView.ViewHolder {
   @NotNull
   public final View itemView;

   public SoundViewHolder(@NotNull View item) {
      super(item);
      // Holds the same view that was passed to the superclass constructor.
      this.itemView = item;
      ButterKnife.bind(this, this.itemView);
   }

   /**
    * Does nothing for a null item, for any other item type, or when the view is not the matching
    * type for the item.
    */
   public final void bind(@Nullable SoundItem item, @Nullable List<?> payloads) {
      if (item != null) {
         if (item instanceof Sound) {
            View view = this.itemView;
            SoundViewItem soundView = view instanceof SoundViewItem ? (SoundViewItem) view : null;
            if (soundView != null) {
               soundView.bind((Sound) item, payloads);
            }
         } else if (item instanceof SoundCategory) {
            View view = this.itemView;
            SoundViewCategory categoryView = view instanceof SoundViewCategory ? (SoundViewCategory) view : null;
            if (categoryView != null) {
               categoryView.bind((SoundCategory) item);
            }
         }
      }

   }
}
