/*
 * Answers yes or no for a server link, running a cheap character scan before java.net.URI parsing.
 * The string itself is never changed.
 */
package app.links;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Checks on links that come from the server before the app hands them to another app.
 */
public final class UrlUtils {

    private UrlUtils() {}

    /**
     * True for an absolute link with a scheme and a target (https://…, bazaar://details?id=…,
     * market://…); blank text, control characters or a link that does not parse are refused.
     */
    public static boolean isValidUrl(String url) {
        if (url == null) return false;
        String s = url.trim();
        if (s.isEmpty() || s.length() > 2000) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Every code point up to and including space fails, which covers tabs, newlines and
            // inner spaces, and so does DEL.
            if (c <= ' ' || c == 0x7f) return false;
        }
        try {
            URI uri = new URI(s);
            String scheme = uri.getScheme();
            return uri.isAbsolute() && scheme != null && !scheme.isEmpty()
                    && (uri.getHost() != null || uri.getSchemeSpecificPart() != null && !uri.getSchemeSpecificPart().isEmpty());
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
