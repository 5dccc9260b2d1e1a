/*
 * Parsing happens once, when fromAsset or fromInputStream is called: each start tag adds one Path
 * and its own fill colour, and the svg tag sets the document size. The setters then choose fill,
 * stroke and shadow overrides. toPicture can be called after them, as often as needed, to replay
 * the stored paths with those choices. Unknown tags are skipped, but the tags inside them are
 * still read, because the loop visits every start tag.
 */
package app.svg;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An SVG document of a shape or bubble: its document size and its outlines (path, rect, circle,
 * ellipse, polygon), drawn into a Picture in one fill and stroke colour with an optional shadow.
 */
public class Svg {

    /**
     * Replaces the colour every path would otherwise use, for the fill or for the stroke.
     */
    public static class ColorFill {
        public final int color;

        public ColorFill(int color) {
            this.color = color;
        }
    }

    /**
     * Parallel to colors: readElement appends to both together, so index i in colors is the parsed
     * fill of path i.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private float documentWidth;
    private float documentHeight;
    private ColorFill fill;
    /**
     * Out of 255; it is used only while a fill override is set.
     */
    private int fillOpacity = 255;
    private ColorFill stroke;
    private int strokeOpacity = 255;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    /**
     * try-with-resources closes the asset stream even when parsing fails; an IOException from
     * opening the asset is thrown as it is, not wrapped.
     */
    public static Svg fromAsset(AssetManager assets, String path) throws IOException, SvgParseException {
        try (InputStream stream = assets.open(path)) {
            return fromInputStream(stream);
        }
    }

    public static Svg fromInputStream(InputStream stream) throws SvgParseException {
        Svg svg = new Svg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    svg.readElement(parser);
                }
            }
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            throw new SvgParseException("failed to parse svg", e);
        }
        return svg;
    }

    private void readElement(XmlPullParser parser) {
        String name = parser.getName();
        Path path = null;
        switch (name) {
            case "svg": {
                String viewBox = parser.getAttributeValue(null, "viewBox");
                if (viewBox != null) {
                    // "0 0 100 50" splits into four parts, giving a width of 100 and a height of
                    // 50; the first two values, min-x and min-y, are not read.
                    String[] parts = viewBox.trim().split("[\\s,]+");
                    documentWidth = Float.parseFloat(parts[2]);
                    documentHeight = Float.parseFloat(parts[3]);
                } else {
                    documentWidth = length(parser, "width");
                    documentHeight = length(parser, "height");
                }
                return;
            }
            case "path":
                path = PathParser.createPathFromPathData(parser.getAttributeValue(null, "d"));
                break;
            case "rect":
                path = new Path();
                // x=10 and width=20 give a left edge of 10 and a right edge of 30; a missing
                // attribute counts as 0.
                path.addRect(length(parser, "x"), length(parser, "y"),
                        length(parser, "x") + length(parser, "width"),
                        length(parser, "y") + length(parser, "height"), Path.Direction.CW);
                break;
            case "circle":
                path = new Path();
                path.addCircle(length(parser, "cx"), length(parser, "cy"), length(parser, "r"), Path.Direction.CW);
                break;
            case "ellipse": {
                path = new Path();
                float cx = length(parser, "cx");
                float cy = length(parser, "cy");
                float rx = length(parser, "rx");
                float ry = length(parser, "ry");
                path.addOval(cx - rx, cy - ry, cx + rx, cy + ry, Path.Direction.CW);
                break;
            }
            case "polygon":
            case "polyline": {
                // "0,0 10,0 10,10" yields six tokens, so three vertices; an odd trailing token is
                // dropped by the i + 1 < length test.
                String[] points = parser.getAttributeValue(null, "points").trim().split("[\\s,]+");
                path = new Path();
                for (int i = 0; i + 1 < points.length; i += 2) {
                    float x = Float.parseFloat(points[i]);
                    float y = Float.parseFloat(points[i + 1]);
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                // A polygon closes back to its first point, while a polyline stays open.
                if ("polygon".equals(name)) {
                    path.close();
                }
                break;
            }
            default:
                return;
        }
        paths.add(path);
        String color = parser.getAttributeValue(null, "fill");
        // Only a fill colour written with # is honoured; "none", colour names or url(...) fills
        // are drawn black.
        colors.add(color != null && color.startsWith("#") ? Color.parseColor(color) : Color.BLACK);
    }

    private static float length(XmlPullParser parser, String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        if (value == null) {
            return 0f;
        }
        // A trailing unit or percent sign is stripped: "12.5px" gives 12.5, and "50%" gives a
        // plain 50.
        return Float.parseFloat(value.replaceAll("[a-z%]+$", ""));
    }

    public float getDocumentWidth() {
        return documentWidth;
    }

    public float getDocumentHeight() {
        return documentHeight;
    }

    public void setFill(ColorFill fill) {
        this.fill = fill;
    }

    public void setFillOpacity(int opacity) {
        this.fillOpacity = opacity;
    }

    public void setStroke(ColorFill stroke) {
        this.stroke = stroke;
    }

    public void setStrokeOpacity(int opacity) {
        this.strokeOpacity = opacity;
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowColor = color;
    }

    /**
     * Records the document at its own size. A positive strokeWidth (in document units) draws the
     * outlines with a stroke of that width.
     */
    public Picture toPicture(float strokeWidth) {
        Picture picture = new Picture();
        // Each side is rounded up and kept at least 1: a width of 99.2 records 100, and a width of
        // 0 records 1.
        Canvas canvas = picture.beginRecording(Math.max(1, (int) Math.ceil(documentWidth)),
                Math.max(1, (int) Math.ceil(documentHeight)));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shadow layer stays on the single paint, so both fill and stroke draws cast it.
        if (shadowRadius > 0f) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        for (int i = 0; i < paths.size(); i++) {
            // The style is reset for each path, because the previous path's stroke pass left the
            // paint in STROKE.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill != null ? fill.color : colors.get(i));
            // Without an override, the alpha comes from the parsed colour itself.
            if (fill != null) {
                paint.setAlpha(fillOpacity);
            }
            canvas.drawPath(paths.get(i), paint);
            // Without a stroke colour, the stroke reuses the fill colour just set; with a stroke
            // colour and a width of 0, Paint draws a hairline.
            if (stroke != null || strokeWidth > 0f) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                if (stroke != null) {
                    paint.setColor(stroke.color);
                    paint.setAlpha(strokeOpacity);
                }
                canvas.drawPath(paths.get(i), paint);
            }
        }
        picture.endRecording();
        return picture;
    }
}
