/*
 * Adds nullable icon URL, title and description accessors to the ad marker, for ad views to
 * display.
 */
package app.ad.info;

import org.jetbrains.annotations.Nullable;

//用于描述一个广告的基本信息，比如标题
public interface AdInfo extends AdMarker {
    @Nullable
    String getIconUrl();

    @Nullable
    String getTitle();

    @Nullable
    String getDesc();
}
