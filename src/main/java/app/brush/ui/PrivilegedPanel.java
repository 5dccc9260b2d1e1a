/*
 * Editor panel that fetches privileges only until they have been applied once, and caches child
 * views looked up by id. onPrivilegesChanged() sets privilegesApplied, which makes
 * needsPrivileges() false, so later bind() calls skip the query. release() clears the flag so the
 * next bind queries again.
 */
package app.brush.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;

import com.by.butter.camera.entity.Disposable;
import com.by.butter.camera.entity.privilege.Privileges;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PrivilegedPanel extends EditorPanelView implements Disposable {
    public boolean privilegesApplied = false;

    @Override
    @CallSuper
    public void onPrivilegesChanged(@Nullable Privileges privileges) {
        super.onPrivilegesChanged(privileges);
        privilegesApplied = true;
    }

    @Override
    public boolean needsPrivileges() {
        return !privilegesApplied;
    }

    @Override
    @CallSuper
    public void release() {
        privilegesApplied = false;
    }

    public PrivilegedPanel(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HashMap viewCache = null;

    /**
     * Creates the map on first use; a null from findViewById is stored too, but get() then returns
     * null, so the lookup runs again next time.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    /**
     * Empties the map so that later lookups call findViewById again, and does nothing before the
     * first lookup.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
