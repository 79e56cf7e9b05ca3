/*
 * Static sets of market identifiers and link query-parameter names, plus a scan for control
 * characters in a string.
 */
package com.fenlenor.android.util;

import java.util.Arrays;
import java.util.HashSet;

public abstract class MarketLinkUtils {
    public static final HashSet<String> MARKET_IDS = new HashSet<>(Arrays.asList("cafebazaar", "googleplay", "myket", "website"));
    public static final HashSet<String> TRACKING_PARAMS = new HashSet<>(Arrays.asList("id", "l", "hl", "gl", "referrer", "pcampaignid", "utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content"));

    public static boolean containsControlChars(String str) {
        // Returns on the first ISO control character; an empty string gives false and null throws.
        for (int i = 0; i < str.length(); i++) {
            if (Character.isISOControl(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
