/*
 * Maps WidgetMood constants to switch case numbers 1 to 17 through an array indexed by ordinal,
 * filled once when the class initializes.
 */
package com.fenlenor.android.widget;

/** Case numbers by WidgetMood ordinal for a switch over WidgetMood. */
public abstract class WidgetMoodDisplayMap {

    /**
     * Sized by values().length so every ordinal has a slot; INFO is never assigned here, so its
     * slot stays 0 and matches no numbered case.
     */
    public static final int[] $SwitchMap$com$fenlenor$android$widget$WidgetMood = new int[WidgetMood.values().length];

    static {
        // Each store sits in its own try so that a NoSuchFieldError from a constant absent from
        // WidgetMood at run time skips only that slot, and class initialization still completes.
        try {
            // Case numbers follow the order of these statements, not the ordinals: the slot at
            // MILESTONE.ordinal() holds 1 whatever that ordinal is.
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.MILESTONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.DONE_DAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.DONE_NIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.RISK_EVENING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.RISK_NIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.AWAY_SHORT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.AWAY_LONG.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.FRESH_START.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // SIGNED_OUT takes 9, so a switch read through this table reaches case 9 for that
            // mood.
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.SIGNED_OUT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.FAR_BEHIND.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.EXAM_TOMORROW.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.EXAM_DAY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.HEARTS_EMPTY.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.HEARTS_REFILLED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.EXAM_COUNTDOWN.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.LEAGUE_UP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            // TODAY gets 17, the highest number, so the case values assigned here run from 1 to 17
            // with no gaps.
            $SwitchMap$com$fenlenor$android$widget$WidgetMood[WidgetMood.TODAY.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
    }
}
