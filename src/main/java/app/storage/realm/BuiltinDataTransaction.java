package app.storage.realm;

import com.by.butter.camera.entity.privilege.BuiltinFilterInitializer;
import com.by.butter.camera.entity.privilege.BuiltinFontInitializer;

import app.model.AccountManager;

import app.bubble.proxy.a0;

import org.jetbrains.annotations.NotNull;

/**
 * Passed to the persistence configuration builder. Fills built-in filters, then fonts, then
 * account initial data.
 */
public final class BuiltinDataTransaction implements a0.g_2 {
    public void execute(@NotNull a0 realm) {
        BuiltinFilterInitializer.INSTANCE.initializeBuiltinFilters(realm);
        BuiltinFontInitializer.INSTANCE.initializeBuiltinFonts(realm);
        (new AccountManager.InitialData()).execute(realm);
    }
}
