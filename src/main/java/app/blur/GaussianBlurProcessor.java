/*
 * Fresco postprocessor that blurs a decoded bitmap with RenderScript's intrinsic Gaussian blur and
 * writes the result into the destination bitmap. The constructor creates one static RenderScript
 * context or reuses it, and if that fails it marks the instance unavailable so that `process`
 * leaves `dst` untouched. The cache key comes from the URI alone, so blurred results are cached
 * per image URI.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class GaussianBlurProcessor extends BasePostprocessor {
    public static final String TAG = "GaussianBlurProcessor";
    public Uri uri;
    /** One RenderScript context for all the processors, as each context holds native threads. */
    private static RenderScript sharedRenderScript;
    public RenderScript renderScript = null;
    public boolean available = true;
    public GaussianBlurProcessor(Context context, Uri uri) {
        // Blurring is skipped when RenderScript cannot be created on this device
        try {
            if (sharedRenderScript == null) {
                // The application context is used because this context is static and lives longer
                // than any one processor or screen.
                sharedRenderScript = RenderScript.create(context.getApplicationContext());
            }
            renderScript = sharedRenderScript;
        } catch (NoClassDefFoundError | RSRuntimeException e) {
            // Devices or builds without RenderScript classes raise NoClassDefFoundError, and
            // runtime failures raise RSRuntimeException; both only disable blurring.
            available = false;
        }
        this.uri = uri;
    }
    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The URI must be non-null here; the fixed radius means the URI alone identifies the
        // result.
        return new SimpleCacheKey(uri.toString());
    }
    @Override
    public void process(Bitmap dst, Bitmap src) {
        if (!available) return;
        Log.d(TAG, "process: allocate one");
        final Allocation input = Allocation.createFromBitmap(renderScript, src);
        Log.d(TAG, "process: allocate two");
        final Allocation output = Allocation.createFromBitmap(renderScript, dst);
        Log.d(TAG, "process: allocate create");
        // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps; both bitmaps
        // need that layout.
        final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25, so 24 is close to the strongest
        // blur it allows.
        blur.setRadius(24);
        blur.setInput(input);
        blur.forEach(output);
        Log.d(TAG, "process: allocate copy");
        // The blur writes into the output allocation, and this copy moves the pixels back into the
        // Java bitmap.
        output.copyTo(dst);
        Log.d(TAG, "process: allocate destroy");
        // The per-call script and allocations are freed; the shared RenderScript context stays
        // alive for later calls.
        blur.destroy();
        input.destroy();
        output.destroy();
    }
    @Override
    public String getName() {
        return "gaussian-blur";
    }
}
