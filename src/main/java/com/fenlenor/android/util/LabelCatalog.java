/*
 * Static tables of Unicode-escaped display labels keyed by internal identifiers for grades, tracks
 * and subjects, plus URL helpers. normalizeApiUrl builds every rewritten URL from mediaHost, so
 * the fenlenor.server system property affects both helpers.
 */
package com.fenlenor.android.util;

import androidx.annotation.Nullable;

import java.util.HashMap;

public abstract class LabelCatalog {
    /**
     * These keys match those of SUBJECT_LABELS, not those of TRACK_LABELS.
     */
    public static final String[] TRACKS = {"math_physics", "experimental", "humanities"};
    public static final HashMap<String, String> GRADE_LABELS;
    public static final HashMap<String, String> TRACK_LABELS;
    public static final HashMap<String, String> SUBJECT_LABELS;

    static {
        HashMap<String, String> grades = new HashMap<>();
        grades.put("first", "\u0633\u0627\u0644 \u0627\u0648\u0644");
        grades.put("second", "\u0633\u0627\u0644 \u062f\u0648\u0645");
        grades.put("third", "\u0633\u0627\u0644 \u0633\u0648\u0645");
        grades.put("graduate", "\u0641\u0627\u0631\u063a \u0627\u0644\u062a\u062d\u0635\u06cc\u0644");
        GRADE_LABELS = grades;
        HashMap<String, String> trackLabels = new HashMap<>();
        trackLabels.put("kanoon", "\u06a9\u0627\u0646\u0648\u0646 (\u0642\u0644\u0645\u0686\u06cc)");
        trackLabels.put("gaj", "\u06af\u0627\u062c");
        trackLabels.put("gozineh2", "\u06af\u0632\u06cc\u0646\u0647 2");
        trackLabels.put("sanjesh", "\u0633\u0646\u062c\u0634");
        TRACK_LABELS = trackLabels;
        HashMap<String, String> subjectLabels = new HashMap<>();
        subjectLabels.put("math_physics", "\u0631\u06cc\u0627\u0636\u06cc \u0648 \u0641\u06cc\u0632\u06cc\u06a9");
        subjectLabels.put("experimental", "\u062a\u062c\u0631\u0628\u06cc");
        subjectLabels.put("humanities", "\u0627\u0646\u0633\u0627\u0646\u06cc");
        SUBJECT_LABELS = subjectLabels;
    }

    /** The media host; when "fenlenor.server" points the app elsewhere, that server's origin serves media too. */
    public static String mediaHost() {
        String server = System.getProperty("fenlenor.server");
        // URI.create throws IllegalArgumentException on a malformed property value. resolve("/")
        // drops any path and the trailing slash is then stripped, so a server value ending in
        // /api/ reduces to its scheme, host and port.
        return server == null ? "https://api.learnhub-tech.example" : java.net.URI.create(server).resolve("/").toString().replaceAll("/$", "");
    }

    @Nullable
    public static String normalizeApiUrl(@Nullable String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        int indexOf = str.indexOf("://");
        String substring = "";
        // No scheme separator means a relative path, and a leading slash is ensured: "img/a.png"
        // becomes mediaHost() followed by "/img/a.png".
        if (indexOf < 0) {
            StringBuilder builder = new StringBuilder(mediaHost());
            if (!str.startsWith("/")) {
                str = "/".concat(str);
            }
            return builder.append(str).toString();
        }
        int i = indexOf + 3;
        // The host runs from just after "://" to the first '/', or to the end when there is no
        // path; any ":port" is cut off before the comparison.
        int pathStart = str.indexOf(47, i);
        String host = pathStart >= 0 ? str.substring(i, pathStart) : str.substring(i);
        int portStart = host.indexOf(':');
        if (portStart >= 0) {
            host = host.substring(0, portStart);
        }
        // Local development hosts are rewritten to the production API host.
        if (host.equals("localhost") || host.equals("127.0.0.1") || host.equals("0.0.0.0")) {
            StringBuilder builder = new StringBuilder(mediaHost());
            // Everything from the first slash on, query included, is kept; with no path the result
            // is mediaHost() alone. For host localhost, port 8000 and path /media/x.jpg the result
            // is mediaHost() followed by /media/x.jpg.
            if (pathStart >= 0) {
                substring = str.substring(pathStart);
            }
            return builder.append(substring).toString();
        }
        // Any other host, including upper-case forms of the local names, is returned untouched.
        return str;
    }
}
