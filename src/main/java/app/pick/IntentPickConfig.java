/*
 * Builds a pick configuration from an Intent, reading query parameters from its data URI when one
 * is present and extras otherwise; the two sources are never mixed. Both parsers apply the same
 * defaults. If neither local nor online picking is requested, local is enabled, and if neither
 * images nor videos are requested, both are allowed. The chosen kinds go into the types array,
 * with 0 for image and 1 for video. The local and online rules both read that single array, so
 * they always allow the same kinds.
 */
package app.pick;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class IntentPickConfig implements PickConfig {

    public boolean pickFromLocal;
    public boolean pickFromOnline;
    public boolean pickImage;
    public boolean pickVideo;
    public boolean pickMode;
    public boolean multiSelection;
    public int maxSelection;
    public int minSelection;
    public int[] types;
    public String pickKey = null;
    public long sizeLimit = 0;

    public IntentPickConfig(@NonNull final Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            parseUri(uri);
        } else {
            parseIntent(intent);
        }
    }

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
        return pickFromLocal;
    }

    @Override
    public long getSizeLimit() {
        return sizeLimit;
    }

    @Override
    public TypeRule getOnlineRule() {
        // Returns null, not an empty rule, when online picking is off.
        return pickFromOnline ? createRule() : null;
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
        // Returns null, not an empty rule, when local picking is off.
        return pickFromLocal ? createRule() : null;
    }

    @Override
    public boolean isPickFromOnline() {
        return pickFromOnline;
    }

    @Override
    public int getMaxSelection() {
        return maxSelection;
    }

    private void parseUri(Uri uri) {
        // A URI always puts the config in pick mode, unlike the extras path, which reads
        // pick_mode.
        pickMode = true;
        pickKey = uri.getQueryParameter("pick_key");
        pickFromLocal = uri.getBooleanQueryParameter("pick_from_local", false);
        pickFromOnline = uri.getBooleanQueryParameter("pick_from_online", false);
        // With neither source flag set, local picking becomes the default.
        if (!pickFromLocal && !pickFromOnline) {
            pickFromLocal = true;
        }

        pickImage = uri.getBooleanQueryParameter("pick_image", false);
        pickVideo = uri.getBooleanQueryParameter("pick_video", false);
        if (!pickImage && !pickVideo) {
            pickImage = pickVideo = true;
        }

        multiSelection = uri.getBooleanQueryParameter("multiple", false);

        if (multiSelection) {
            String maxStr = uri.getQueryParameter("max");
            String minStr = uri.getQueryParameter("min");
            // Both bounds restart at 0. A malformed max throws before min is parsed, so min also
            // stays 0.
            maxSelection = minSelection = 0;
            try {
                if (!TextUtils.isEmpty(maxStr)) {
                    maxSelection = Integer.parseInt(maxStr);
                }
                if (!TextUtils.isEmpty(minStr)) {
                    minSelection = Integer.parseInt(minStr);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Min is clamped to max, e.g. max=3 and min=5 give min=3; with max absent, max is 0
            // and any min becomes 0.
            minSelection = minSelection > maxSelection ? maxSelection : minSelection;
        }

        if (pickImage && pickVideo) {
            types = new int[]{0, 1};
        } else if (pickImage) {
            types = new int[]{0};
        } else if (pickVideo) {
            types = new int[]{1};
        }

        try {
            // Long.parseLong also throws NumberFormatException on null, so a missing size_limit
            // falls back to 0 just like a malformed one.
            sizeLimit = Long.parseLong(uri.getQueryParameter("size_limit"));
        } catch (NumberFormatException e) {
            sizeLimit = 0;
        }

    }

    private void parseIntent(Intent intent) {
        pickFromLocal = intent.getBooleanExtra("pick_from_local", false);
        pickFromOnline = intent.getBooleanExtra("pick_from_online", false);
        if (!pickFromLocal && !pickFromOnline) {
            pickFromLocal = true;
        }

        pickImage = intent.getBooleanExtra("pick_image", false);
        pickVideo = intent.getBooleanExtra("pick_video", false);
        if (!pickImage && !pickVideo) {
            pickImage = pickVideo = true;
        }

        pickMode = intent.getBooleanExtra("pick_mode", false);
        multiSelection = intent.getBooleanExtra("multiple_selection", false);
        // Multiple selection is kept only in pick mode; without it max and min stay at their
        // default 0.
        if (!pickMode) {
            multiSelection = false;
        }

        if (multiSelection) {
            maxSelection = intent.getIntExtra("max_selection", 0);
            minSelection = intent.getIntExtra("min_selection", 0);
            // Same clamp as the URI path: min never ends above max.
            minSelection = minSelection > maxSelection ? maxSelection : minSelection;
        }

        if (pickImage && pickVideo) {
            types = new int[]{0, 1};
        } else if (pickImage) {
            types = new int[]{0};
        } else if (pickVideo) {
            types = new int[]{1};
        }

        sizeLimit = intent.getLongExtra("size_limit", 0);
    }

    /**
     * Each call returns a new rule that reads types when asked, not when created.
     */
    private TypeRule createRule() {
        return new TypeRule() {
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
        };
    }

    private boolean containsType(int type) {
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
