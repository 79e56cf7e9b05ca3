/*
 * Renders a vertical, right-to-left card with four stat rows and an exam line for another
 * student's profile. bindProfile checks the profile, reduces the weekly XP series to active days
 * and a best day, and passes each value to bindStatRow. bindStatRow fills one inflated row with
 * its icon, title, value, footnote, rounded background and a single combined accessibility
 * description. Numbers go through formatNumber, and a missing value shows a dash with the
 * not-registered footnote. The constructor binds null, so the rows show placeholders until real
 * data arrives.
 */
package com.fenlenor.android.view.widget;

import app.compat.work.ApiCompat;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenor.android.R;
import com.fenlenor.android.model.OtherStudentProfile;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.ProfileStats;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.util.DailyXp;
import com.fenlenor.android.util.WeeklyXpSeries;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class ProfileOverviewView extends LinearLayout {

    public ProfileOverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutDirection(LAYOUT_DIRECTION_RTL);
        LayoutInflater.from(context).inflate(R.layout.view_profile_overview, this, true);
        bindProfile(null);
    }

    // Formats with the Arabic thousands separator and Persian digits.
    public static String formatNumber(long value) {
        String formatted = NumberFormat.getIntegerInstance(Locale.US).format(value);
        formatted = formatted.replace(',', '\u066c');
        for (int i = 0; i <= 9; i++) {
            formatted = formatted.replace((char) ('0' + i), (char) ('\u06f0' + i));
        }
        return formatted;
    }

    public final void bindProfile(OtherStudentProfile profile) {
        // A null profile, or a student_id outside 1 to 1,999,999, counts as invalid, and every
        // stat value then comes out null.
        boolean hasValidProfile = profile != null && profile.student_id > 0 && profile.student_id < 2_000_000;

        // Negative or missing counts become null, which bindStatRow shows as missing.
        Integer totalXp = hasValidProfile && profile.total_xp != null && profile.total_xp >= 0 ? profile.total_xp : null;
        Integer streakDays = hasValidProfile && profile.streak_days != null && profile.streak_days >= 0 ? profile.streak_days : null;

        WeeklyXpSeries weeklyXpSeries = WeeklyXpSeries.fromProfile(profile);
        ProfileStats stats;
        // Weekly figures are used only for a valid profile whose series has primary data and
        // exactly seven days; otherwise active days and best day are null with a tie count of 0.
        if (hasValidProfile && weeklyXpSeries.primaryHasData && weeklyXpSeries.days.size() == 7) {
            // Find the best day of the week; on ties the later day wins and the tie count is kept.
            int tiedDays = 0;
            String bestDate = null;
            int maxXp = 0;
            // Example: XP of 0,5,3,5,0,0,0 sets the max to 5 on day two, then day four ties,
            // ending with bestDate on day four and tiedDays 2. If every day is 0, maxXp stays 0,
            // tiedDays stays 0 and bestDate stays null.
            for (DailyXp day : (List<DailyXp>) weeklyXpSeries.days) {
                int xp = day.primaryXp;
                String date = day.date;
                if (xp > maxXp) {
                    tiedDays = 1;
                    bestDate = date;
                    maxXp = xp;
                    continue;
                }
                // The maxXp > 0 guard keeps zero-XP days from counting as ties.
                if (maxXp > 0 && xp == maxXp) {
                    tiedDays++;
                    bestDate = date;
                }
            }
            stats = new ProfileStats(totalXp, streakDays, Integer.valueOf(weeklyXpSeries.primaryActiveDays),
                    Integer.valueOf(maxXp), bestDate, tiedDays);
        } else {
            stats = new ProfileStats(totalXp, streakDays, null, null, null, 0);
        }

        String totalSubtitle = getContext().getString(R.string.profile_stat_subtitle_total_history);
        // The boolean argument is showFlame; it only selects which accessibility string template
        // the row uses.
        bindStatRow(
                R.id.rowTotalXp,
                R.string.profile_stat_total_title,
                (Integer) stats.totalXp,
                totalSubtitle,
                false,
                R.drawable.ic_profile_stat_total,
                R.color.profile_stat_total_background,
                R.color.profile_stat_total_value);

        String streakSubtitle = getContext().getString(R.string.profile_stat_subtitle_current_streak);
        bindStatRow(
                R.id.rowStreakDays,
                R.string.profile_stat_streak_title,
                (Integer) stats.streakDays,
                streakSubtitle,
                true,
                R.drawable.ic_profile_stat_streak,
                R.color.profile_stat_streak_background,
                R.color.profile_stat_streak_value);

        String weeklyGains = getContext().getString(R.string.profile_stat_subtitle_active_days);
        bindStatRow(
                R.id.rowWeeklyActive,
                R.string.profile_stat_active_days_title,
                (Integer) stats.activeDays,
                weeklyGains,
                true,
                R.drawable.ic_profile_stat_active_days,
                R.color.profile_stat_active_days_background,
                R.color.profile_stat_active_days_value);

        String bestGain = getContext().getString(R.string.profile_stat_subtitle_best_day);
        Integer bestXp = (Integer) stats.bestDayXp;
        // Zero XP gives the no-activity text, a tie across several days gives the tied text with
        // the count, and a single best day gives its formatted date. A null value keeps the
        // default, which bindStatRow then replaces with the not-registered footnote.
        if (bestXp != null) {
            if (bestXp == 0) {
                bestGain = getContext().getString(R.string.profile_stat_subtitle_no_activity);
            } else if (stats.bestDayCount > 1) {
                bestGain = getContext().getString(R.string.profile_stat_subtitle_tied_best, formatNumber(stats.bestDayCount));
            } else if (stats.bestDate != null) {
                // A noon UTC time is appended to the date-only string before it goes to
                // DateUtils.formatDate, and the result's digits are then mapped the same way
                // formatNumber maps them.
                bestGain = DateUtils.formatDate((String) stats.bestDate + "T12:00:00Z");
                for (int i = 0; i <= 9; i++)
                    bestGain = bestGain.replace((char) ('0' + i), (char) ('\u06f0' + i));
            }
        }
        bindStatRow(
                R.id.rowBestDayGain,
                R.string.profile_stat_best_day_title,
                (Integer) stats.bestDayXp,
                bestGain,
                false,
                R.drawable.ic_profile_stat_best_day,
                R.color.profile_stat_best_day_background,
                R.color.profile_stat_best_day_value);

        TextView examTitleView = findViewById(R.id.textExamTitle);
        // A null profile reads as not registered. Otherwise a non-blank exam code, or failing that
        // a non-blank exam title, is resolved through AppUtils.resolveTrackTitle, and with both
        // blank the fallback title is shown. An invalid student id does not affect this line.
        String examTitle = profile == null
                ? getContext().getString(R.string.profile_stat_not_registered)
                : profile.exam != null && !profile.exam.trim().isEmpty()
                ? AppUtils.resolveTrackTitle(profile.exam, profile.exam_title)
                : profile.exam_title != null && !profile.exam_title.trim().isEmpty()
                ? AppUtils.resolveTrackTitle(profile.exam, profile.exam_title)
                : getContext().getString(R.string.profile_stat_exam_fallback_title);
        examTitleView.setText(examTitle);
        // The exam label is prefixed so the title is read aloud with its context.
        examTitleView.setContentDescription(getContext().getString(R.string.profile_stat_title_exam) + ": " + examTitle);
        ImageView examIconView = findViewById(R.id.imgExamIcon);
        // A null or blank icon URL uses the bundled icon directly; otherwise the URL goes to
        // AppUtils.loadImageWithGlide along with that bundled icon.
        if (profile == null || profile.exam_icon_url == null || profile.exam_icon_url.trim().isEmpty()) {
            examIconView.setImageResource(R.drawable.ic_profile_stat_exam);
        } else {
            AppUtils.loadImageWithGlide(examIconView, profile.exam_icon_url, R.drawable.ic_profile_stat_exam);
        }
    }

    /**
     * The row with id rowId must contain imgIcon, textTitle, textValue and textFootnote, or the
     * lookups return null and the calls on them throw.
     */
    public final void bindStatRow(int rowId, int titleRes, Integer value, String subtitle, boolean showFlame, int iconRes, int backgroundColorRes, int valueColorRes) {
        View row = findViewById(rowId);
        String title = getContext().getString(titleRes);
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(iconRes);
        ((TextView) row.findViewById(R.id.textTitle)).setText(title);
        TextView valueView = row.findViewById(R.id.textValue);
        valueView.setText(value == null ? "\u2014" : formatNumber(value));
        valueView.setTextColor(getResources().getColor(valueColorRes));
        // Auto-size is turned on through ApiCompat only on API 26 and up; on lower levels the
        // value text gets no line limit instead.
        if (Build.VERSION.SDK_INT >= 26) {
            ApiCompat.enableAutoSizeText(valueView);
        } else {
            valueView.setMaxLines(Integer.MAX_VALUE);
        }
        ((TextView) row.findViewById(R.id.textFootnote)).setText(value == null ? getContext().getString(R.string.profile_stat_not_registered) : subtitle);
        // A new background drawable is built on each bind, with a 16dp corner radius converted to
        // pixels.
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(backgroundColorRes));
        background.setCornerRadius(16f * getResources().getDisplayMetrics().density);
        row.setBackground(background);
        // With a null value the description only names the missing stat; otherwise it carries the
        // title, the formatted number and the subtitle.
        String accessibleDescription = value == null
                ? getContext().getString(R.string.profile_stat_accessible_missing, title)
                : getContext().getString(showFlame ? R.string.profile_stat_accessible_with_flame : R.string.profile_stat_accessible_basic, title, formatNumber(value), subtitle);
        row.setContentDescription(accessibleDescription);
        // The row is one focusable accessibility node and its child texts are hidden, so a screen
        // reader reads the combined description once.
        row.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        row.setFocusable(true);
        row.findViewById(R.id.textTitle).setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        valueView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        row.findViewById(R.id.textFootnote).setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

}
