/*
 * Resolves a brush group by id, looking first in the local Realm store and otherwise fetching it
 * through ShopService.
 */
package app.download.schema;

import com.by.butter.camera.entity.privilege.BrushGroup;

import app.download.model.Downloadable;
import app.network.ShopService;
import app.storage.realm.RealmPersistence;

import io.reactivex.Single;
import io.realm.Realm;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BrushGroupSchema extends DownloadSchema {
   @Override
   @NotNull
   public Single<? extends Downloadable> resolve() {
      Closeable closeable = (Closeable)RealmPersistence.openRealm();
      Throwable cause = (Throwable)null;

      Single result;
      try {
         Realm realm = (Realm)closeable;
         BrushGroup group;
         // copyFromRealm detaches the object so it stays usable after the Realm is closed below.
         if ((group = (BrushGroup)realm.where(BrushGroup.class).equalTo("id", this.getId()).findFirst()) != null) {
            result = Single.just(realm.copyFromRealm(group));
         } else {
            result = null;
         }
      } catch (Throwable e) {
         cause = e;
         throw e;
      } finally {
         // Closes the Realm on both paths. When the query threw, a failure on close is added as
         // suppressed to that exception, which then propagates without the remote fallback.
         CloseableKt.closeFinally(closeable, cause);
      }

      // Not stored locally: fall back to the remote source.
      return result == null ? ShopService.fetchBrushGroup(this.getId()) : result;
   }

   public BrushGroupSchema(@NotNull String id) {
      super(id);
      Intrinsics.checkNotNullParameter(id, "id");
   }
}
