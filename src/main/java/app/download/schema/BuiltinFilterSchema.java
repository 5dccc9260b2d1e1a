/*
 * Resolves a filter by id. It is served from the local Realm store only when stored and marked
 * built-in; otherwise it is fetched through ShopService.
 */
package app.download.schema;

import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.entity.privilege.Font;
import com.by.butter.camera.entity.privilege.Privilege;

import app.download.model.Downloadable;
import app.network.ShopService;
import app.storage.realm.RealmPersistence;

import io.reactivex.Single;
import io.realm.Realm;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BuiltinFilterSchema extends DownloadSchema {
   @Override
   @NotNull
   public Single<? extends Downloadable> resolve() {
      Closeable closeable = (Closeable)RealmPersistence.openRealm();
      Throwable cause = (Throwable)null;

      Single result;
      try {
         Realm realm = (Realm)closeable;
         // Throws NullPointerException if openRealm returned null, before any query runs.
         Intrinsics.checkNotNullExpressionValue(realm, "realm");
         String id = this.getId();
         if (Filter.class.isAssignableFrom(Font.class)) {
            throw new IllegalArgumentException("Please use Realm.findById() function here.");
         }

         Filter filter = (Filter)(Privilege)realm.where(Filter.class).equalTo("id", id).findFirst();
         // Only a built-in filter is served from the local store.
         if (filter != null && filter.getBuiltin()) {
            // The detached copy outlives the Realm that is closed in the finally block.
            result = Single.just(realm.copyFromRealm(filter));
         } else {
            result = null;
         }
      } catch (Throwable e) {
         cause = e;
         throw e;
      } finally {
         // An exception from the query propagates after the Realm is closed, so the remote fetch
         // is not tried.
         CloseableKt.closeFinally(closeable, cause);
      }

      // Example: a stored filter whose getBuiltin is false yields null here and is fetched
      // remotely, the same as a missing one.
      return result == null ? ShopService.fetchFilter(this.getId()) : result;
   }

   public BuiltinFilterSchema(@NotNull String id) {
      super(id);
      Intrinsics.checkNotNullParameter(id, "id");
   }
}
