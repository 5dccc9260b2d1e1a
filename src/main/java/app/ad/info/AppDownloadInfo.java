/*
 * Extends the basic ad info with app-download details: an optional star rating, package name and
 * size text, a download count, and resource ids for title and icon. The rating is a nullable Float
 * here, unlike the primitive float in the other info interfaces.
 */
package app.ad.info;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import org.jetbrains.annotations.Nullable;

//用于描述一个app下载广告
public interface AppDownloadInfo extends AdInfo {

    @Nullable
    Float getStarRating();

    @Nullable
    String getPackageName();

    @Nullable
    String getAppSize();

    long getDownloadCount();

    @StringRes
    int getTitleRes();

    @DrawableRes
    int getIconRes();

}
