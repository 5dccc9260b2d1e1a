/*
 * Exercises the adjustment filters, EffectRegistry and RangedAdjustment against a proxy
 * ImageAdjuster. The proxy turns every setter call into an entry of the applied map. The tests can
 * then compare the value each filter pushed to the adjuster with the value its adjustment keeps.
 */
package app.camera.base.core.graphics.adjustment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.edit.ding.EffectRegistry;
import app.effect.image.filter.adjust.ImageAdjuster;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustmentFilterTest {

    /** Records the last value each setter of ImageAdjuster received. */
    private final Map<String, Integer> applied = new LinkedHashMap<>();
    /**
     * The handler takes args[0] as an Integer, so it holds only while every ImageAdjuster method
     * called takes a single int.
     */
    private final ImageAdjuster adjuster = (ImageAdjuster) Proxy.newProxyInstance(
            ImageAdjuster.class.getClassLoader(), new Class<?>[]{ImageAdjuster.class},
            (proxy, method, args) -> {
                applied.put(method.getName(), (Integer) args[0]);
                return null;
            });

    @Test
    public void filterAppliesItsValueAndKeepsItsRange() {
        ContrastFilter contrast = new ContrastFilter();
        Adjustment adjustment = contrast.getAdjustments().get(0);
        assertEquals(-100, adjustment.getMinValue());
        assertEquals(100, adjustment.getMaxValue());

        // apply takes one value per adjustment in an array; contrast has a single adjustment, so
        // one value.
        contrast.apply(adjuster, new int[]{42});
        assertEquals(Integer.valueOf(42), applied.get("setContrast"));
        assertEquals(42, adjustment.getValue());

        // A null adjuster still records the value.
        adjustment.applyValue(null, 7);
        assertEquals(7, adjustment.getValue());
    }

    @Test
    public void registryTracksChangesAndResetsAllButTheExcluded() {
        EffectRegistry registry = new EffectRegistry();
        // The registry starts with 14 effects, all at their defaults, so none counts as changed.
        assertEquals(14, registry.getEffects().size());
        assertFalse(registry.hasChanges());

        AdjustmentFilter fade = registry.findById("fade");
        AdjustmentFilter tint = registry.findById("tint");
        assertNotNull(fade);
        assertNull(registry.findById("unknown"));
        fade.apply(adjuster, new int[]{30});
        tint.apply(adjuster, new int[]{60});
        assertTrue(registry.hasChanges());

        // applyExcept resets every effect except the named ones and pushes the reset to the
        // adjuster, so fade goes to 0. Tint keeps 60, so changes remain.
        registry.applyExcept(adjuster, "tint");
        assertEquals(Integer.valueOf(0), applied.get("setFade"));
        assertEquals(60, tint.getAdjustments().get(0).getValue());
        assertTrue(registry.hasChanges());

        // With no exclusions every effect resets and no changes remain, while the registry keeps
        // the same filter instances.
        registry.applyExcept(adjuster);
        assertFalse(registry.hasChanges());
        assertSame(tint, registry.findById("tint"));
    }

    @Test
    public void rangedAdjustmentScalesByItsStoredValue() {
        RangedAdjustment ranged = new RangedAdjustment() {
        };
        // toScaledValue treats the stored value as a percentage of the given span: 50 of 20 gives
        // 10, and -100 of 20 gives -20.
        ranged.setValue(50);
        assertEquals(10f, ranged.toScaledValue(20), 1e-6f);
        ranged.setValue(-100);
        assertEquals(-20f, ranged.toScaledValue(20), 1e-6f);
    }
}
