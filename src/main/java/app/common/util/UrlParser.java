package app.common.util;

import android.net.Uri;

import java.util.List;
import java.util.Locale;

/**
 * Finds a typed query inside a text, ignoring case.
 */
public final class UrlParser {

    private UrlParser() {
    }

    /**
     * The addresses a link carries in its "url" query parameters, in order; none for a missing
     * link.
     */
    public static List<String> parse(String link) {
        return link == null ? java.util.Collections.<String>emptyList() : Uri.parse(link).getQueryParameters("url");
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
