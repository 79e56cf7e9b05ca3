/*
 * Lists the widget moods, eighteen in all. startsStudy returns true for eleven of them; MILESTONE,
 * DONE_DAY, DONE_NIGHT, SIGNED_OUT, EXAM_TOMORROW, EXAM_DAY and HEARTS_EMPTY fall to the default
 * and return false.
 */
package com.fenlenor.android.widget;

import androidx.annotation.Keep;

@Keep
enum WidgetMood {
    INFO,
    MILESTONE,
    DONE_DAY,
    DONE_NIGHT,
    RISK_EVENING,
    RISK_NIGHT,
    AWAY_SHORT,
    AWAY_LONG,
    FRESH_START,
    SIGNED_OUT,
    FAR_BEHIND,
    EXAM_TOMORROW,
    EXAM_DAY,
    HEARTS_EMPTY,
    HEARTS_REFILLED,
    EXAM_COUNTDOWN,
    LEAGUE_UP,
    TODAY;

    /// Whether a mood starts study instead of merely opening the app.
    public boolean startsStudy() {
        switch (this) {
            case INFO:
            case RISK_EVENING:
            case RISK_NIGHT:
            case AWAY_SHORT:
            case AWAY_LONG:
            case FRESH_START:
            case FAR_BEHIND:
            case HEARTS_REFILLED:
            case EXAM_COUNTDOWN:
            case LEAGUE_UP:
            case TODAY:
                return true;
            // Any constant not listed above lands here, so a newly added mood returns false until
            // it is named in the list.
            default:
                return false;
        }
    }
}
