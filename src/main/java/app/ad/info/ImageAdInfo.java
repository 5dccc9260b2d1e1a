/*
 * Adds an optional list of image URLs and a float rating to the basic ad info.
 */
package app.ad.info;

import java.util.List;

import org.jetbrains.annotations.Nullable;

//用于描述带有图片的广告
public interface ImageAdInfo extends AdInfo {

    @Nullable List<String> getImageUrls();

    float getRating();
}
