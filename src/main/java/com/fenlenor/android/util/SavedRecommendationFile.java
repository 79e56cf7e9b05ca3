/*
 * Holds saved recommendations for Gson. The version tag "v" starts at 1 and the list starts empty,
 * not null.
 */
package com.fenlenor.android.util;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

final class SavedRecommendationFile {
    @SerializedName("v")
    int version = 1;

    @SerializedName("entries")
    List<SavedRecommendation> entries = new ArrayList<>();
}
