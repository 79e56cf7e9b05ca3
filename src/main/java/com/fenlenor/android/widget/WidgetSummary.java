/*
 * Holds the mutable state of a widget's content, with fixed default labels, INFO mood and CURIOUS
 * pose. hasMood decides which form describe takes. With a mood, describe joins the headline, the
 * detail, an optional bamboo note and an ending chosen by startsStudy. Without one, it lists the
 * app name, next step, refresh hint, readiness percent or a fixed no-data phrase, and the plan and
 * view labels.
 */
package com.fenlenor.android.widget;

public final class WidgetSummary {
    public String appName = "\u062f\u0631\u0633\u0627\u0646\u0648";
    public int studiedDays;
    public String nextStepTitle = "\u0642\u062f\u0645 \u0628\u0639\u062f\u06cc\u0650 \u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc";
    public String refreshHint = "\u0628\u0631\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u062a\u0627\u0632\u0647\u060c \u0627\u067e \u0631\u0627 \u0628\u0627\u0632 \u06a9\u0646";
    public String examPlanLabel = "\u0628\u0631\u0646\u0627\u0645\u0647\u0654 \u0622\u0632\u0645\u0648\u0646";
    public String viewInAppLabel = "\u0645\u0634\u0627\u0647\u062f\u0647 \u062f\u0631 \u0627\u067e";

    public String subtitle;

    public int dailyQuota;
    public int currentDays;
    public Integer longestDays;
    public Integer milestoneDays;
    public int leagueRankDelta;
    public String bambooNote;
    public WidgetPandaPolicy$Pose pose = WidgetPandaPolicy$Pose.CURIOUS;
    public String sceneLabel;
    public WidgetMood mood = WidgetMood.INFO;
    public Integer percent;
    public boolean hasHearts;
    public boolean ready;
    public String headline;
    public String detail;
    /** Days to the exam and the league rank fill the {D} and {R} placeholders; null when unknown. */
    public Integer examDays;
    public Integer leagueRank;
    public int dayIndex;
    public int variantIndex;
    public boolean review;
    public boolean restTime;

    public final boolean hasMood() {
        // Is false for INFO, and for any mood that MoodPresentation has no entry for, so such
        // moods fall back to the metrics form of describe.
        return mood != WidgetMood.INFO && MoodPresentation.forMood(mood) != null;
    }

    /// Text summary of the widget's current content.
    public final String describe() {
        if (hasMood()) {
            // A null headline or detail becomes the text "null" in Java string concatenation; the
            // bamboo clause is added only when bambooNote is set.
            return headline + ". " + detail
                    + (bambooNote != null ? ". \u0628\u0627\u0645\u0628\u0648 " + bambooNote : "")
                    + (mood.startsStudy()
                    ? ". \u0634\u0631\u0648\u0639 \u0642\u062f\u0645 \u0628\u0639\u062f\u06cc \u062f\u0631 \u062f\u0631\u0633\u0627\u0646\u0648"
                    : ". \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u062f\u0631\u0633\u0627\u0646\u0648");
        }
        // The percent is written with Persian digits through WidgetStateBuilder; a null percent is
        // replaced by a fixed phrase, not shown as zero.
        final String metrics = appName + ". " + nextStepTitle + ". " + refreshHint
                + ". \u0628\u0631\u0622\u0648\u0631\u062f \u0622\u0645\u0627\u062f\u06af\u06cc \u06a9\u0644\u06cc: "
                + (percent == null
                ? "\u062f\u0627\u062f\u0647\u0654 \u06a9\u0627\u0641\u06cc \u0648 \u062a\u0627\u0632\u0647 \u0646\u062f\u0627\u0631\u06cc\u0645"
                : WidgetStateBuilder.toPersianDigits(percent.intValue()) + " \u062f\u0631\u0635\u062f")
                + ". " + examPlanLabel + ". ";
        return metrics + viewInAppLabel
                + ". \u0628\u0631\u0627\u06cc \u0628\u0631\u0631\u0633\u06cc \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u062a\u0627\u0632\u0647\u060c \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u062f\u0631\u0633\u0627\u0646\u0648";
    }
}
