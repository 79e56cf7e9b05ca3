/*
 * Parses referral links into a normalized code, an optional click token and a label for where the
 * code was found. parse first has extractValidUri accept only the custom learnhub scheme with a
 * keyword host, or https on a listed host with a keyword first path segment. It then looks for the
 * code in the referral_code query parameter, then in code, then in a path segment, and passes it
 * through AppUtils.normalizeReferralCode; a null result rejects the link.
 */
package com.fenlenor.android.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ReferralLink {
    public static final HashSet<String> REFERRAL_KEYWORDS = new HashSet<>(Arrays.asList("r", "referral", "invite"));
    public static final HashSet<String> TRUSTED_HOSTS = new HashSet<>(Arrays.asList("learnhub.example", "api.learnhub-tech.example"));
    /**
     * Anchored hex groups of 8-4-4-4-12 in either case; any other click token is dropped.
     */
    public static final Pattern UUID_PATTERN = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    @NonNull
    public final String code;
    @Nullable
    public final String clickToken;
    @NonNull
    public final String source;

    public ReferralLink(@NonNull String code, @Nullable String clickToken, @NonNull String source) {
        this.code = code;
        this.clickToken = clickToken;
        this.source = source;
    }

    @Nullable
    public static ReferralLink parse(@Nullable String rawLink) {
        String name;
        URI validUri = extractValidUri(rawLink);
        if (validUri == null) {
            return null;
        }
        String rawQuery = validUri.getRawQuery();
        String param = getQueryParam(rawQuery, "referral_code");
        String str = "referral_code_query";
        // Blank values count as missing, so a whitespace-only referral_code falls through to code.
        if (param == null || param.trim().isEmpty()) {
            param = getQueryParam(rawQuery, "code");
            str = "code_query";
        }
        if (param == null || param.trim().isEmpty()) {
            ArrayList<String> splitPathSegments = splitPathSegments(validUri.getPath());
            // Custom-scheme links carry the code in the first path segment, https links in the second.
            int i = !"learnhub".equalsIgnoreCase(validUri.getScheme()) ? 1 : 0;
            // For the custom scheme with host invite and path /ABC123 the segments are [ABC123]
            // and index 0 is read; for https with path /r/ABC123 they are [r, ABC123] and index 1
            // is read. Too few segments leave the code null.
            if (splitPathSegments.size() > i) {
                name = splitPathSegments.get(i);
            } else {
                name = null;
            }
            str = "path";
            param = name;
        }
        String normalizeReferralCode = AppUtils.normalizeReferralCode(param);
        if (normalizeReferralCode == null) {
            return null;
        }
        String queryParam = getQueryParam(rawQuery, "click_token");
        if (queryParam != null) {
            queryParam = queryParam.trim();
        }
        // A missing or malformed token does not reject the link; it is only stored as null.
        if (queryParam == null || !UUID_PATTERN.matcher(queryParam).matches()) {
            queryParam = null;
        }
        return new ReferralLink(normalizeReferralCode, queryParam, str);
    }

    public static String getQueryParam(String str, String str2) {
        if (str != null && !str.isEmpty()) {
            // Each pair splits at its first '='; a pair with no '=' has an empty value. Names and
            // values are form-decoded as UTF-8, so '+' becomes a space, and the first matching
            // name wins: "a=1&code=AB%2BC" gives AB+C for code.
            for (String str3 : str.split("&")) {
                int indexOf = str3.indexOf(61);
                String substring = indexOf < 0 ? str3 : str3.substring(0, indexOf);
                String substring2 = indexOf < 0 ? "" : str3.substring(indexOf + 1);
                // A pair with a bad percent escape throws in decode and is skipped rather than
                // ending the search.
                try {
                    if (str2.equals(URLDecoder.decode(substring, "UTF-8"))) {
                        return URLDecoder.decode(substring2, "UTF-8");
                    }
                } catch (Exception unused) {
                }
            }
        }
        return null;
    }

    public static ArrayList<String> splitPathSegments(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (str == null) {
            return arrayList;
        }
        // Empty pieces from leading, trailing or doubled slashes are dropped, so "/r//X/" gives
        // [r, X] and segment indices stay stable.
        for (String str2 : str.split("/")) {
            if (!str2.isEmpty()) {
                arrayList.add(str2);
            }
        }
        return arrayList;
    }

    public static URI extractValidUri(@Nullable String str) {
        URI uri = null;
        if (str != null && !str.trim().isEmpty()) {
            try {
                // Unparseable input throws, is caught below and ends in null.
                URI candidate = new URI(str.trim());
                String scheme = candidate.getScheme();
                String host = candidate.getHost();
                if (scheme != null && host != null) {
                    // Only the host is lowercased; the path keyword check below is case-sensitive.
                    String lowerCase = host.toLowerCase(Locale.US);
                    boolean equalsIgnoreCase = "learnhub".equalsIgnoreCase(scheme);
                    HashSet<String> hashSet = REFERRAL_KEYWORDS;
                    if (equalsIgnoreCase) {
                        if (hashSet.contains(lowerCase)) {
                            uri = candidate;
                        }
                        // A custom-scheme link is decided by its host alone and never reaches the
                        // https check.
                        return uri;
                    }
                    if ("https".equalsIgnoreCase(scheme) && TRUSTED_HOSTS.contains(lowerCase)) {
                        ArrayList<String> splitPathSegments = splitPathSegments(candidate.getPath());
                        if (!splitPathSegments.isEmpty() && hashSet.contains(splitPathSegments.get(0))) {
                            uri = candidate;
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        return uri;
    }
}
