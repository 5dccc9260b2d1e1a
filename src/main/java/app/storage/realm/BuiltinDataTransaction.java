/*
 * A Realm initial-data transaction that seeds built-in filters, then built-in fonts, then the
 * account's initial data, all into the one realm it is given, in that order.
 */
package app.storage.realm;

import com.by.butter.camera.entity.privilege.BuiltinFilterInitializer;
import com.by.butter.camera.entity.privilege.BuiltinFontInitializer;

import app.model.AccountManager;

import io.realm.Realm;

import org.jetbrains.annotations.NotNull;

public final class BuiltinDataTransaction implements Realm.Transaction {
    public void execute(@NotNull Realm realm) {
        BuiltinFilterInitializer.INSTANCE.initializeBuiltinFilters(realm);
        BuiltinFontInitializer.INSTANCE.initializeBuiltinFonts(realm);
        (new AccountManager.InitialData()).execute(realm);
    }
}
