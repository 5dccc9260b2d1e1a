package app.effect.image.filter.adjust;

/**
 * Receives the slider values of the editing adjustments and applies them to the image being
 * edited.
 */
public interface ImageAdjuster {
    void setBrightness(int value);

    void setExposure(int value);

    void setGamma(int value);

    void setContrast(int value);

    void setSaturation(int value);

    void setFade(int value);

    void setBlur(int value);

    void setSharpness(int value);

    void setTemperature(int value);

    void setTint(int value);

    void setHighlights(int value);

    void setShadows(int value);

    void setVignette(int value);
}
