package app.svg;

/**
 * Thrown when an SVG document cannot be read.
 */
public class SvgParseException extends Exception {
    public SvgParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
