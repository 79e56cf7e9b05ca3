/*
 * Holds one saved recommendation for Gson. The JSON names are fixed by SerializedName, so renaming
 * a Java field keeps stored entries readable.
 */
package com.fenlenor.android.util;

import com.google.gson.annotations.SerializedName;

public final class SavedRecommendation {
    @SerializedName("key")
    public String key;

    @SerializedName("saved_at")
    public long savedAt;

    @SerializedName("kind")
    public String kind;

    @SerializedName("why")
    public String why;

    @SerializedName("benefit")
    public String benefit;
}
