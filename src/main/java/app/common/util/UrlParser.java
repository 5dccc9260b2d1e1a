package app.common.util;

import java.util.Locale;

/**
 * Finds a typed query inside a text, ignoring case.
 */
public final class UrlParser {

    private UrlParser() {
    }

    public static boolean contains(String text, String query) {
        return indexOf(text, query) >= 0;
    }

    /**
     * The index of the first match of query in text, or -1.
     */
    public static int indexOf(String text, String query) {
        if (text == null || query == null) {
            return -1;
        }
        return text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
    }
}
