package com.by.butter.camera.entity;

/**
 * A batch of elements that can be coerced to a dominant category.
 */
public class ElementBatch implements Editable {

    public final DominantCategory dominantCategory;

    public ElementBatch(DominantCategory dominantCategory) {
        this.dominantCategory = dominantCategory;
    }

    public enum DominantCategory {
        NONE, BUBBLE, SHAPE, LABEL;

        // A category can be coerced from none or from any category declared before it.
        public boolean coercibleFrom(DominantCategory other) {
            // Example: LABEL.coercibleFrom(BUBBLE) is true and BUBBLE.coercibleFrom(SHAPE) is
            // false. Reordering the constants changes these results.
            return other == null || this.ordinal() >= other.ordinal();
        }
    }
}
