/*
 * Banner ad component that its holder displays by calling show.
 */
package app.ad;

public interface BannerAd extends AdComponent {
   void show();
}
