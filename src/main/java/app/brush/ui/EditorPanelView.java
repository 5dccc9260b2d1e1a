/*
 * Base panel for a contextual editor. It holds the template layout, the element being edited and a
 * selection flag, and it calls hook methods that subclasses override. bind() stores the layout and
 * element, may start an asynchronous Realm query for privileges, and then calls onBindEditor(). A
 * query result is stored in the privileges field and passed to onPrivilegesChanged(). A generation
 * counter shared by bind() and reset() lets late results be ignored, and the subscription is
 * released on reset, on each privileged bind and on window detach.
 */
package app.brush.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.by.butter.camera.behavior.BottomSheetBehaviorEx;
import com.by.butter.camera.entity.Editable;
import com.by.butter.camera.entity.privilege.Privileges;
import com.by.butter.camera.widget.edit.panel.ContextualEditor;
import com.by.butter.camera.widget.template.TemplateLayout;

import io.realm.RealmResults;

import app.storage.realm.RealmObjectCallback;
import app.storage.realm.RealmPersistence;

public abstract class EditorPanelView extends LinearLayout {
    public EditorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean selected;
    public TemplateLayout layout;
    public Editable element;
    public Privileges privileges;
    public Object subscription;
    public BottomSheetBehaviorEx behavior;
    /**
     * Incremented by every bind() and reset(); an async result is applied only if the counter
     * still equals the value captured when its query started.
     */
    private int bindGeneration;

    public void reset() {
        // Kept before clearing so that onLayoutDetached() receives the layout that was bound, or
        // null if none was.
        TemplateLayout oldLayout = layout;
        layout = null;
        element = null;
        selected = false;
        releaseSubscription();
        // Invalidates any pending privileges callback from an earlier bind: a bind sets 1 and a
        // reset makes it 2, so a result tagged 1 is dropped.
        bindGeneration++;
        onLayoutDetached(oldLayout);
    }

    @Nullable
    public Editable getElement() {
        return element;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean needsPrivileges() {
        return false;
    }


    public FragmentManager getFragmentManager() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context).getSupportFragmentManager();
        }
        // Reached when the view's context is not itself a FragmentActivity, so callers must handle
        // null.
        return null;
    }

    public TemplateLayout getLayout() {
        return layout;
    }

    public void bind(ContextualEditor parent, TemplateLayout layout, Editable element) {
        selected = true;
        this.layout = layout;
        this.element = element;
        // Captured by the callback below; a later bind or reset changes the field, and this result
        // is then discarded.
        final int generation = ++bindGeneration;
        // False by default, so no query runs unless a subclass overrides needsPrivileges().
        if (needsPrivileges()) {
            // Loads the privileges asynchronously and hands them to the panel once available.
            releaseSubscription();
            subscription = RealmPersistence.queryAsyncOptions(Privileges.class, false, false, new RealmObjectCallback<Privileges>() {
                @Override
                public void onResult(Privileges result) {
                    if (generation != bindGeneration) {
                        return;
                    }
                    setPrivileges(EditorPanelView.this, result);
                    // Reads back the value that was just stored, so the hook gets the same object
                    // the field holds.
                    onPrivilegesChanged(peekPrivileges(EditorPanelView.this));
                }
            });
        }
        onBindEditor(parent);
    }

    /**
     * Returns only the cached field; unlike getPrivileges() it runs no query, and it is null until
     * a result arrives.
     */
    public static Privileges peekPrivileges(EditorPanelView view) {
        return view.privileges;
    }


    public static Privileges setPrivileges(EditorPanelView view, Privileges privileges) {
        return view.privileges = privileges;
    }


    public abstract void onBindEditor(ContextualEditor parent);

    /**
     * Swaps the layout and element without touching selection, the generation counter or the
     * privileges query, then calls onElementBound().
     */
    public void bindLayoutAndElement(TemplateLayout layout, Editable element) {
        this.layout = layout;
        this.element = element;
        onElementBound();
    }

    public void onElementBound() {

    }

    /**
     * The default forwards to onPrivilegesUpdated() and ignores the argument.
     */
    public void onPrivilegesChanged(@Nullable Privileges privileges) {
        onPrivilegesUpdated();
    }

    public void onPrivilegesUpdated() {
    }

    /**
     * Returns a copy of the stored privileges, or null if none are stored.
     */
    public Privileges getPrivileges() {
        Privileges privileges = RealmPersistence.findFirst(Privileges.class);
        return privileges != null ? RealmPersistence.getRealm().copyFromRealm(privileges) : null;
    }

    public void onLayoutDetached(TemplateLayout layout) {
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onDetachedFromWindow() {
        // The privileges query stops calling back before the view leaves the window.
        releaseSubscription();
        super.onDetachedFromWindow();
    }

    private void releaseSubscription() {
        // Only RealmResults listeners are removed; any other object is simply let go by the null
        // assignment below.
        if (subscription instanceof RealmResults) {
            ((RealmResults<?>) subscription).removeAllChangeListeners();
        }
        subscription = null;
    }

    public void setBehavior(BottomSheetBehaviorEx behavior) {
        this.behavior = behavior;
    }
}
