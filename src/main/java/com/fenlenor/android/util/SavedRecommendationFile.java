package com.fenlenor.android.util;

import java.util.ArrayList;
import java.util.List;

/**
 * On-disk container for saved recommendations, tagged with a format version that starts at 1.
 */
final class SavedRecommendationFile {
    @serialization.JsonField("v")
    int version = 1;

    @serialization.JsonField("entries")
    List<SavedRecommendation> entries = new ArrayList<>();
}
