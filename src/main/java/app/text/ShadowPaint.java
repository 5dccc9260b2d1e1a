/*
 * A Paint that records the arguments of each setShadowLayer call, plus a free text string, so
 * callers can read them back through getters. The shadow values stay zero and the text stays null
 * until they are set.
 */
package app.text;

import android.graphics.Paint;

public class ShadowPaint extends Paint {
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public int shadowColor;
    public String text;

    public ShadowPaint() {
    }

    public ShadowPaint(int flags) {
        super(flags);
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getShadowDx() {
        return this.shadowDx;
    }

    public float getShadowDy() {
        return this.shadowDy;
    }

    public float getShadowRadius() {
        return this.shadowRadius;
    }

    public String getText() {
        return this.text;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowColor = color;
    }
}
