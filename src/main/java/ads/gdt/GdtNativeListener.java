/*
 * Combines the native ad listener callbacks with Disposable, so one object both receives ad events
 * and can be released.
 */
package ads.gdt;

import com.by.butter.camera.entity.Disposable;
import com.qq.e.ads.nativ.NativeAD;

public interface GdtNativeListener extends NativeAD.NativeAdListener, Disposable {

}
