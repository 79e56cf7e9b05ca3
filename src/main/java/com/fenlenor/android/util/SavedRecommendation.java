package com.fenlenor.android.util;

/**
 * One saved recommendation entry, persisted in SavedRecommendationFile.
 */
public final class SavedRecommendation {
    @serialization.JsonField("key")
    public String key;

    @serialization.JsonField("saved_at")
    public long savedAt;

    @serialization.JsonField("kind")
    public String kind;

    @serialization.JsonField("why")
    public String why;

    @serialization.JsonField("benefit")
    public String benefit;
}
