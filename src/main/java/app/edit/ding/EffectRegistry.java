/*
 * Builds a fixed list of fourteen adjustment filters when an instance is created and indexes them
 * by key in list order. hasChanges() compares every adjustment of every filter against its
 * default. applyExcept() writes default values onto an ImageAdjuster for each filter whose key is
 * not excluded. The list and the map share the same filter objects, so a value changed through one
 * is seen through the other.
 */
package app.edit.ding;

import app.camera.base.core.graphics.adjustment.AdjustmentFilter;
import app.camera.base.core.graphics.adjustment.Adjustment;
import app.camera.client.core.render.effect.ParamMap;
import app.camera.client.core.render.effect.BrightnessFilter;
import app.camera.client.core.render.effect.ExposureFilter;
import app.camera.base.core.graphics.adjustment.SaturationFilter;
import app.camera.base.core.graphics.adjustment.FadeFilter;
import app.camera.base.core.graphics.adjustment.BlurFilter;
import app.camera.base.core.graphics.adjustment.SharpnessFilter;
import app.camera.base.core.graphics.adjustment.TemperatureFilter;
import app.camera.base.core.graphics.adjustment.TintFilter;
import app.camera.base.core.graphics.adjustment.HighlightsFilter;
import app.camera.base.core.graphics.adjustment.ShadowsFilter;
import app.camera.base.core.graphics.adjustment.VignetteFilter;
import app.camera.base.core.graphics.adjustment.GammaFilter;
import app.camera.base.core.graphics.adjustment.ContrastFilter;

import app.effect.image.filter.adjust.ImageAdjuster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds all the effects and looks them up by id.
 */
public final class EffectRegistry {

    @NotNull
    public final List<AdjustmentFilter> getEffects() {
        return effects;
    }

    public final boolean hasChanges() {
        // Used only as a found flag; the loops stop at the first adjustment whose value differs
        // from its default, and a filter with no adjustments counts as unchanged.
        Object changedEffect = null;
        for (AdjustmentFilter effect : effects) {
            boolean changed = false;
            for (Adjustment adjustment : effect.getAdjustments()) {
                if (adjustment.getValue() != adjustment.getDefaultValue()) {
                    changed = true;
                    break;
                }
            }

            if (changed) {
                changedEffect = effect;
                break;
            }
        }
        return changedEffect != null;
    }


    @Nullable
    public final AdjustmentFilter findById(@NotNull String id) {
        // Returns null for an unknown key.
        return effectsById.get(id);
    }

    public final void applyExcept(@NotNull ImageAdjuster adjuster, @NotNull String... excludedIds) {
        // Filters are collected first and reset in a second pass; with no excluded ids, every
        // filter is reset.
        List<AdjustmentFilter> included = new ArrayList<>();
        for (AdjustmentFilter effect : effects) {
            // Matching is by key equality against each excluded id.
            if (!ArraysKt.contains(excludedIds, effect.getKey())) {
                included.add(effect);
            }
        }
        for (AdjustmentFilter effect : included) {
            for (Adjustment adjustment : effect.getAdjustments()) {
                // The default value is applied before update(), so the update sees the
                // reset value.
                adjustment.applyValue(adjuster, adjustment.getDefaultValue());
                adjustment.update();
            }
        }

    }


    public final Map<String, AdjustmentFilter> effectsById;
    @NotNull
    public final List<AdjustmentFilter> effects;

    {
        // This order sets both the iteration order of effects and the insertion order of
        // effectsById.
        effects = CollectionsKt.listOf(new AdjustmentFilter[]{new ParamMap(), new GammaFilter(), new ContrastFilter(), new BrightnessFilter(0, 0, null, 7, null),

                new ExposureFilter(0, 0, null, 7, null), new SaturationFilter(), new FadeFilter(), new BlurFilter(), new SharpnessFilter(),

                new TemperatureFilter(), new TintFilter(), new HighlightsFilter(), new ShadowsFilter(), new VignetteFilter()});


        // The capacity is derived from the list size through Kotlin's mapCapacity and is never
        // below 16; the size is fourteen because the list is a Collection.
        Map<String, AdjustmentFilter> map = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(effects, 10)), 16));

        Iterator<AdjustmentFilter> iterator;
        AdjustmentFilter item;
        // Each key is put in list order; if two filters shared a key, the later one would replace
        // the earlier one in the map while both stayed in the list.
        for (iterator = effects.iterator(); iterator.hasNext(); map.put(item.getKey(), item)) {
            item = iterator.next();
        }

        this.effectsById = map;
    }
}
