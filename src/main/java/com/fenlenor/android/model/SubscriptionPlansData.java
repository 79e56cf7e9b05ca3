/*
 * Gson shape for the plans screen payload: a headline, the plan list, one recommended plan
 * referenced by key, and a summary of the user's week.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionPlansData {
    public Headline headline;
    public List<SubscriptionPlan> plans;
    public Recommendation recommendation;
    public Week week;

    public static class Headline {
        public String text;
        public String highlight;
        public String basis;
    }

    public static class Recommendation {
        /**
         * Refers to a SubscriptionPlan.key only by value, and nothing here checks that plans
         * contains it.
         */
        @SerializedName("plan_key")
        public String planKey;
        public String reason;
        public String basis;
    }

    public static class Week {
        @SerializedName("study_days")
        public int studyDays;
        public int answers;
        public String line;
    }
}
