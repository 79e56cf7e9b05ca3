/*
 * A second ordinal-to-case table over WidgetMood, numbering eleven constants 1 to 11 in a
 * different order from WidgetMoodDisplayMap.
 */
package com.fenlenor.android.widget;

/** Case numbers by WidgetMood ordinal for a switch over WidgetMood. */
public abstract class WidgetMoodIndexMap {

    /**
     * Every constant not assigned below, including MILESTONE, DONE_DAY, DONE_NIGHT, SIGNED_OUT,
     * EXAM_TOMORROW, EXAM_DAY and HEARTS_EMPTY, keeps 0 and matches no numbered case.
     */
    public static final int[] $SwitchMap$com$fenlenor$android$widget$WidgetMood = new int[WidgetMood.values().length];

    static {
        // INFO gets 1 here although WidgetMoodDisplayMap gives it no number, so the two tables
        // cannot stand in for each other.
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.RISK_EVENING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.RISK_NIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.AWAY_SHORT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.AWAY_LONG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.FRESH_START.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.FAR_BEHIND.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.HEARTS_REFILLED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.EXAM_COUNTDOWN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.LEAGUE_UP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            // TODAY ends at 11 here against 17 in WidgetMoodDisplayMap; the same constant carries
            // a different case number in each table.
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.TODAY.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
