/*
 * A Realm initial-data transaction that runs AvailableUserIcons' initial-data transaction on the
 * given realm; the stored context is never read.
 */
package app.storage.realm;

import android.content.Context;

import com.by.butter.camera.entity.AvailableUserIcons;

import io.realm.Realm;

import org.jetbrains.annotations.NotNull;

public final class InitialDataTransaction implements Realm.Transaction {
    @NotNull
    public final Context context;

    public InitialDataTransaction(@NotNull Context context) {
        this.context = context;
    }

    public void execute(@NotNull Realm realm) {
        AvailableUserIcons.Companion.getINITIAL_DATA().execute(realm);
    }
}
