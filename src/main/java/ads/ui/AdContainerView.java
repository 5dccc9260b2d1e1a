/*
 * Layout base for views that show one kind of ad marker: subclasses fill themselves in bindAd, and
 * can look up child views through a per-instance cache that clearViewCache empties.
 */
package ads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ad.info.AdMarker;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public abstract class AdContainerView<T extends AdMarker> extends ConstraintLayout {
    public HashMap views;

    public AdContainerView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void bindAd(@NotNull T adInfo);

    // Visibility changes are ignored.
    @Override
    public void setVisibility(int visibility) {
    }

    // Looks up a view by id, caching the result.
    public View findViewCached(int id) {
        if (views == null) {
            views = new HashMap();
        }
        // Ids are boxed to Integer keys; a miss, including a stored null, repeats findViewById.
        // Entries stay until clearViewCache, even after the child they point to is replaced.
        View result = (View) views.get(id);
        if (result == null) {
            result = findViewById(id);
            views.put(id, result);
        }
        return result;
    }

    public void clearViewCache() {
        if (views != null) {
            views.clear();
        }
    }
}
