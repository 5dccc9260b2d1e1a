/*
 * Pick configuration with separate type arrays for local and online sources, filled either by Gson
 * through the SerializedName keys or by the nested Builder. Whether a source is enabled is derived
 * from its list: it counts as enabled when the list contains 0 (image) or 1 (video). Online
 * picking additionally requires pick mode, while local picking does not.
 */
package app.pick;

import com.google.gson.annotations.SerializedName;

public class PickOptions implements PickConfig {
    @SerializedName("inPickMode")
    public boolean pickMode;
    @SerializedName("multiSelection")
    public boolean multiSelection;
    @SerializedName("maxSelection")
    public int maxSelection;
    @SerializedName("minSelection")
    public int minSelection;
    @SerializedName("pickKey")
    public String pickKey;
    @SerializedName("sizeLimit")
    public long sizeLimit = 0;
    @SerializedName("localTypes")
    public int[] localTypes;
    @SerializedName("onlineTypes")
    public int[] onlineTypes;

    @Override
    public int getMinSelection() {
        return minSelection;
    }

    @Override
    public String getPickKey() {
        return pickKey;
    }

    @Override
    public boolean isPickFromLocal() {
        // Enabled when localTypes holds 0 or 1; a null or empty array disables local picking.
        return getLocalRule() != null && getLocalRule().isValid();
    }

    @Override
    public long getSizeLimit() {
        return sizeLimit;
    }

    @Override
    public TypeRule getOnlineRule() {
        // Each call builds a new rule around the current onlineTypes array, even when that array
        // is null.
        return new ArrayTypeRule(onlineTypes);
    }

    @Override
    public boolean isMultiSelection() {
        return multiSelection;
    }

    @Override
    public boolean isInPickMode() {
        return pickMode;
    }

    @Override
    public TypeRule getLocalRule() {
        return new ArrayTypeRule(localTypes);
    }

    @Override
    public boolean isPickFromOnline() {
        // Unlike isPickFromLocal, this also requires isInPickMode.
        return getOnlineRule() != null && getOnlineRule().isValid() && isInPickMode();
    }

    @Override
    public int getMaxSelection() {
        return maxSelection;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its PickOptions; the types
     * array is stored by reference.
     */
    public class ArrayTypeRule implements TypeRule {

        public int[] types;

        public ArrayTypeRule(int[] types) {
            this.types = types;
        }

        @Override
        public boolean allowsImage() {
            return containsType(0);
        }

        @Override
        public boolean allowsVideo() {
            return containsType(1);
        }

        @Override
        public boolean isValid() {
            return allowsImage() || allowsVideo();
        }

        private boolean containsType(int type) {
            // A null array allows no kind, so isValid is false.
            if (types == null) {
                return false;
            }

            for (int t : types) {
                if (t == type) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Builder {

        public boolean pickMode;
        public boolean multiSelection;
        public int maxSelection;
        public int minSelection;
        public int[] onlineTypes;
        public int[] localTypes;
        public String pickKey;

        public Builder setPickMode(boolean pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder setMultiSelection(boolean multiSelection) {
            this.multiSelection = multiSelection;
            return this;
        }

        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        public Builder setMinSelection(int minSelection) {
            this.minSelection = minSelection;
            return this;
        }

        public Builder setPickKey(String pickKey) {
            this.pickKey = pickKey;
            return this;
        }

        public Builder setOnlineTypes(int[] onlineTypes) {
            this.onlineTypes = onlineTypes;
            return this;
        }

        public Builder setLocalTypes(int[] localTypes) {
            this.localTypes = localTypes;
            return this;
        }

        /**
         * sizeLimit has no builder setter and stays 0, and min is not clamped to max. The arrays
         * are assigned by reference, so changing them after build changes the config.
         */
        public PickConfig build() {
            PickOptions pickOptions = new PickOptions();
            pickOptions.pickMode = pickMode;
            pickOptions.multiSelection = multiSelection;
            pickOptions.maxSelection = maxSelection;
            pickOptions.minSelection = minSelection;
            pickOptions.pickKey = pickKey;
            pickOptions.localTypes = localTypes;
            pickOptions.onlineTypes = onlineTypes;
            return pickOptions;
        }
    }
}
