package app.download.schema;

import com.by.butter.camera.entity.privilege.BrushGroup;

import app.download.model.Downloadable;
import app.network.DownloadSources;
import app.storage.realm.RealmPersistence;

import j.a.k0;
import app.bubble.proxy.a0;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves a brush group by id. It looks in the local Realm store first and uses the remote shop
 * source when no stored record matches.
 */
public final class BrushGroupSchema extends DownloadSchema {
   @Override
   @NotNull
   public k0<? extends Downloadable> resolve() {
      // closeFinally closes the realm on every path. If closing also fails, the original exception
      // stays primary.
      Closeable closeable = (Closeable)RealmPersistence.openRealm();
      Throwable cause = (Throwable)null;

      k0 result;
      try {
         a0 realm = (a0)closeable;
         BrushGroup group;
         // No matching record leaves result null instead of throwing, which selects the remote
         // fallback.
         if ((group = (BrushGroup)realm.d(BrushGroup.class).d("id", this.getId()).i()) != null) {
            result = k0.c(realm.a(group));
         } else {
            result = null;
         }
      } catch (Throwable e) {
         cause = e;
         throw e;
      } finally {
         CloseableKt.closeFinally(closeable, cause);
      }

      // Not stored locally: fall back to the remote source.
      return result == null ? DownloadSources.ShopService.fetchBrushGroup(this.getId()) : result;
   }

   public BrushGroupSchema(@NotNull String id) {
      super(id);
      Intrinsics.checkNotNullParameter(id, "id");
   }
}
