package app.storage.realm;

import android.content.Context;

import com.by.butter.camera.entity.AvailableUserIcons;

import app.bubble.proxy.a0;

import org.jetbrains.annotations.NotNull;

/**
 * Passed to the cache configuration builder in RealmCache. Writes the AvailableUserIcons initial
 * data into the given realm.
 */
public final class InitialDataTransaction implements a0.g_2 {
    @NotNull
    public final Context context;

    public InitialDataTransaction(@NotNull Context context) {
        this.context = context;
    }

    public void execute(@NotNull a0 realm) {
        AvailableUserIcons.Companion.getINITIAL_DATA().execute(realm);
    }
}
