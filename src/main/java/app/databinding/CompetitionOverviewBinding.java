/*
 * Holds the views of two summary layouts in one type. The constructor taking a PieChart builds the
 * overview form, and the one taking a LottieAnimationView builds the session form. The alias
 * groups always point to the same object in both forms: root and rootLayout; button, actionButton
 * and continueButton; chart and chartView. Code written against any of those names therefore works
 * with either form. Fields a constructor does not receive are set to null, so code that reads a
 * view only one screen has must check for null.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.PieChart;

import info.hoang8f.widget.FButton;

/**
 * Views of two summary screens: the competition overview (CompetitionOverviewFragment) and the
 * practice session summary (SessionLoadingFragment). Each constructor fills its own screen's views
 * and leaves the other's null; a few views are read under two names, which hold the same view.
 */
public final class CompetitionOverviewBinding {
    public final RelativeLayout root;
    public final RelativeLayout rootLayout;
    public final FButton button;
    public final FButton actionButton;
    public final FButton continueButton;
    public final PieChart chart;
    public final PieChart chartView;
    public final LinearLayout layout;
    public final LottieAnimationView animationView;
    /** Overview: the losses share. Session: the time spent. */
    public final TextView detailText;
    /** Overview: the draws share. */
    public final TextView drawsText;
    /** Overview: the wins share. Session: the XP earned. */
    public final TextView highlightText;
    /** Overview: the number of matches. Session: the answered and correct counts. */
    public final TextView summaryText;
    public final TextView titleText;
    public final TextView accuracyView;
    public final TextView messageText;
    public final TextView dismissText;

    /**
     * Overview form. chart, layout, drawsText and titleText are set, while animationView,
     * accuracyView, messageText and dismissText stay null.
     */
    public CompetitionOverviewBinding(RelativeLayout root, FButton button, PieChart chart, LinearLayout layout,
            TextView detailText, TextView drawsText, TextView highlightText, TextView summaryText,
            TextView titleText) {
        this.root = root;
        this.rootLayout = root;
        this.button = button;
        this.actionButton = button;
        this.continueButton = button;
        this.chart = chart;
        this.chartView = chart;
        this.layout = layout;
        this.animationView = null;
        this.detailText = detailText;
        this.drawsText = drawsText;
        this.highlightText = highlightText;
        this.summaryText = summaryText;
        this.titleText = titleText;
        this.accuracyView = null;
        this.messageText = null;
        this.dismissText = null;
    }

    /**
     * Session form. The one button is stored under all three button names, and chart, chartView,
     * layout, drawsText and titleText are null.
     */
    public CompetitionOverviewBinding(RelativeLayout root, FButton continueButton, LottieAnimationView animationView,
            TextView accuracyView, TextView detailText, TextView highlightText, TextView messageText,
            TextView summaryText, TextView dismissText) {
        this.root = root;
        this.rootLayout = root;
        this.button = continueButton;
        this.actionButton = continueButton;
        this.continueButton = continueButton;
        this.chart = null;
        this.chartView = null;
        this.layout = null;
        this.animationView = animationView;
        this.detailText = detailText;
        this.drawsText = null;
        this.highlightText = highlightText;
        this.summaryText = summaryText;
        this.titleText = null;
        this.accuracyView = accuracyView;
        this.messageText = messageText;
        this.dismissText = dismissText;
    }
}
