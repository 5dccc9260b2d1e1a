/*
 * Marker type for splash ads; it adds nothing to AdComponent.
 */
package app.ad;

public interface SplashAd extends AdComponent {
}
