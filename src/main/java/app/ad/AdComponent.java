/*
 * Marker type for ad objects, each of which is Disposable.
 */
package app.ad;

import com.by.butter.camera.entity.Disposable;

public interface AdComponent extends Disposable {
}
