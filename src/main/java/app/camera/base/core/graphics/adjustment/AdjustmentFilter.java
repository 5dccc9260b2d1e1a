/*
 * Base for one named image adjustment. Subclasses supply the key, the title and icon resources,
 * and the Adjustment objects, and they override apply to push values into an ImageAdjuster. The
 * constructor fills adjustments from createAdjustments, so that method runs before any subclass
 * field initializer or constructor body and must not depend on them.
 */
package app.camera.base.core.graphics.adjustment;

import app.effect.image.filter.adjust.ImageAdjuster;
import com.by.butter.camera.entity.privilege.Feature;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class AdjustmentFilter {

    public final List<Adjustment> adjustments = new ArrayList<>();

    @NotNull
    abstract public String getKey();

    abstract public int getTitleRes();

    abstract public int getIconRes();

    @NotNull
    abstract public Adjustment[] createAdjustments();

    @Nullable
    public String getLabel() {
        return null;
    }

    public boolean isSingleAdjustment() {
        return false;
    }

    public boolean isAdjustable() { return true; }

    public int getDescriptionRes() {
        return 0;
    }

    public boolean isLegacy() {
        return false;
    }

    public boolean isAvailable(@Nullable Feature feature) {
        return true;
    }

    public AdjustmentFilter() {
        CollectionsKt.addAll(adjustments, createAdjustments());
    }

    @NotNull
    public final List<Adjustment> getAdjustments() {
        // Each call returns a fresh list copy, but the Adjustment objects inside are shared, so
        // repeated get(0) calls reach the same object.
        return CollectionsKt.toMutableList(adjustments);
    }

    /**
     * By default values are ignored; filters with effects override this.
     */
    public void apply(@NotNull ImageAdjuster adjuster, @NotNull int[] values) {
    }

}
