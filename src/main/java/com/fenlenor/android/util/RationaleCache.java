package com.fenlenor.android.util;

import java.util.LinkedHashMap;

/**
 * The home card rationales saved on the device (at most eight, oldest first), keyed by the
 * card's cache key; stored as a {@link SavedRecommendationFile} by AppUtils.
 */
public final class RationaleCache {
    public final LinkedHashMap<String, SavedRecommendation> entries = new LinkedHashMap<>();

    public RationaleCache(int unused) {}

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** A rationale is kept only with both texts present and within the card's lengths (240 and 140). */
    public static boolean isUsableRationale(String why, String benefit) {
        return !isBlank(why) && why.length() <= 240 && !isBlank(benefit) && benefit.length() <= 140;
    }

    /** A rationale without a kind cannot be matched to a card later, so it is not stored. */
    public static boolean isExcludedKind(String kind) {
        return isBlank(kind);
    }
}
