/*
 * Builds a table, indexed by each Pose constant's ordinal, that gives the case number a switch
 * over Pose uses: LEARNING 1, DEVELOPING 2, APPROACHING 3, READY 4 and REST 5.
 */
package com.fenlenor.android.widget;

// Ordinal lookup table for switches over WidgetPandaPolicy$Pose.
public abstract class PoseOrdinalMap {
    /**
     * Sized from values() so every ordinal has a slot, and any constant not assigned below keeps
     * 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$fenlenor$android$widget$WidgetPandaPolicy$Pose = new int[WidgetPandaPolicy$Pose.values().length];

    static {
        // Each assignment has its own try so that a constant missing from Pose at run time throws
        // NoSuchFieldError, leaves only its own slot at 0, and lets the other slots still be
        // filled.
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetPandaPolicy$Pose[WidgetPandaPolicy$Pose.LEARNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetPandaPolicy$Pose[WidgetPandaPolicy$Pose.DEVELOPING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetPandaPolicy$Pose[WidgetPandaPolicy$Pose.APPROACHING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetPandaPolicy$Pose[WidgetPandaPolicy$Pose.READY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenlenor$android$widget$WidgetPandaPolicy$Pose[WidgetPandaPolicy$Pose.REST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
