/*
 * Reward ad callback that adds reward, skip and close events to loading.
 */
package app.ad;

public interface RewardCallback extends LoadCallback<RewardAd> {
   void onRewarded();

   void onSkipped();

   void onClosed();
}
