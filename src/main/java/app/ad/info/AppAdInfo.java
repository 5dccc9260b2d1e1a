/*
 * Extends the basic ad info with a float rating and resource ids for an icon and a title.
 */
package app.ad.info;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface AppAdInfo extends AdInfo {

    float getRating();

    @DrawableRes
    int getIconRes();

    @StringRes
    int getTitleRes();
}
