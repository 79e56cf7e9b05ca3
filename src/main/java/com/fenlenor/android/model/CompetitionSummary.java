/*
 * A player's competition record: win, loss and draw totals, heart payouts, a rematch window, any
 * active match and per-subject accuracy.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompetitionSummary {
    public Totals totals;

    /**
     * Gson builds this class through its no-argument constructor, so these initializers survive
     * when a key is absent. With no hearts_winner the value stays 2, hearts_draw stays 1 and
     * rematch_window_seconds stays 10.
     */
    @SerializedName("hearts_winner")
    public int heartsWinner = 2;

    @SerializedName("hearts_draw")
    public int heartsDraw = 1;

    @SerializedName("rematch_window_seconds")
    public int rematchWindowSeconds = 10;

    /**
     * Null when the JSON has no active_match_id.
     */
    @SerializedName("active_match_id")
    public String activeMatchId;

    @SerializedName("accuracy_by_subject")
    public List<SubjectAccuracy> accuracyBySubject;

    public static class Totals {
        public int wins;
        public int losses;
        public int draws;
        public int matches;
    }

    public static class SubjectAccuracy {
        @SerializedName("subject_key")
        public String subjectKey;

        public String title;

        @SerializedName("accuracy_percent")
        public int accuracyPercent;

        public int answered;
    }
}
