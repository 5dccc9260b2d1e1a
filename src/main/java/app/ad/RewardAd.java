/*
 * Marker type for reward ads; it adds nothing to AdComponent.
 */
package app.ad;

public interface RewardAd extends AdComponent {
}
