/*
 * Resolves a font by id. A detached copy is served from the local Realm store only when the font
 * is stored and built-in; otherwise it is fetched through ShopService.
 */
package app.download.schema;

import com.by.butter.camera.entity.privilege.Font;

import app.download.model.Downloadable;
import app.network.ShopService;
import app.storage.realm.RealmPersistence;

import io.reactivex.Single;
import io.realm.Realm;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BuiltinFontSchema extends DownloadSchema {
   @Override
   @NotNull
   public Single<? extends Downloadable> resolve() {
      Closeable closeable = (Closeable)RealmPersistence.openRealm();
      Throwable cause = (Throwable)null;

      Single result;
      try {
         Realm realm = (Realm)closeable;
         Font font;
         // Only a built-in font is served from the local store.
         if ((font = (Font)realm.where(Font.class).equalTo("id", this.getId()).findFirst()) != null && font.getBuiltin()) {
            result = Single.just(realm.copyFromRealm(font));
         } else {
            result = null;
         }
      } catch (Throwable e) {
         cause = e;
         throw e;
      } finally {
         // Closes the Realm on success and on failure; a query exception is rethrown and skips the
         // remote fetch.
         CloseableKt.closeFinally(closeable, cause);
      }

      // A null result covers both a missing font and a stored one that is not built-in.
      return result == null ? ShopService.fetchFont(this.getId()) : result;
   }

   public BuiltinFontSchema(@NotNull String id) {
      super(id);
      Intrinsics.checkNotNullParameter(id, "id");
   }
}
