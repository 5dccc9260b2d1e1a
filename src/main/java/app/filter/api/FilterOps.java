/*
 * Declares the setter calls through which callers push inputs into a filter, as single floats,
 * float pairs, float arrays, four-int rectangles, a timestamp or a target frame. The interface
 * keeps no state itself and fixes no order between the calls.
 */
package app.filter.api;

import app.render.texture.FrameStats;

import org.jetbrains.annotations.NotNull;

public interface FilterOps {
    void setOffset(float x,float y);
    void setColorMatrix(@NotNull float[] matrix);
    void setIntensity(float intensity);
    void setContrast(float value);
    void setTransform(@NotNull float[] transform);
    void setTimestamp(long timestamp);
    void setBorder(int l,int t,int r,int b);
    void setPadding(int l,int t,int r,int b);
    void setCrop(int l,int t,int r,int b);
    void setGamma(float gamma);
    void setCenter(float x,float y);
    void setScaleXY(float x,float y);
    void setSmoothness(float smoothness);
    void setRegion(int l,int t,int r,int b);
    void setSaturation(float s);
    void setSharpness(float sharpness);
    void setTarget(@NotNull FrameStats target);
}
