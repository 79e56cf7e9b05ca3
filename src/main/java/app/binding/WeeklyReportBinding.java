/*
 * Gathers every view of the weekly report screen into one object: header, summary text, readiness,
 * exam and focus cards, a row of studied days, strong topics and three stat tiles. The activity
 * finds the views itself and hands them to the constructor, which only stores them, so this class
 * neither inflates nor checks anything. The three stat tiles are nested StatTileBinding objects,
 * each already bound to its own tile view, so their icon, badge, label and value are reached
 * through those objects.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenlenor.android.view.widget.HomeSceneStage;
import info.hoang8f.widget.FButton;

/** The views of the weekly report screen; WeeklyReportActivity looks them up and passes them in id order. */
public final class WeeklyReportBinding {
    public final RelativeLayout root;
    public final ImageView closeButton;
    public final TextView daysLabel;
    public final LinearLayout daysContainer;
    public final LinearLayout errorView;
    public final LinearLayout examCard;
    public final TextView examLine;
    public final TextView examTitle;
    public final FButton focusCtaButton;
    public final TextView focusLine;
    public final LinearLayout focusCard;
    public final TextView focusSubject;
    public final TextView focusTitle;
    public final RelativeLayout headerLayout;
    public final TextView summaryBody;
    public final TextView headlineView;
    public final ShimmerFrameLayout shimmer;
    public final FButton homeButton;
    public final TextView previousLine;
    public final ImageView readinessIcon;
    public final LinearLayout readinessCard;
    public final TextView readinessLine;
    public final TextView readinessLink;
    public final LinearLayout contentLayout;
    /**
     * One of four FButton fields, along with focusCtaButton, homeButton and shareButton; they
     * differ only by position in the constructor, so that order must be kept.
     */
    public final FButton ctaButton;
    public final HomeSceneStage sceneStage;
    public final FButton shareButton;
    /**
     * Each tile is a separate StatTileBinding, so the three can share one tile layout and still be
     * told apart by field.
     */
    public final StatTileBinding answersStat;
    public final StatTileBinding conceptsStat;
    public final StatTileBinding streakStat;
    public final LinearLayout studiedDaysRow;
    public final TextView emptyStrongLabel;
    public final LinearLayout strongTopicsContainer;
    public final TextView strongTopicsTitle;
    public final TextView weekLabel;

    /**
     * Takes 35 arguments by position, in the same order as the field declarations. Many share a
     * type (TextView, LinearLayout, FButton), so a swapped pair compiles and only shows up as text
     * or clicks landing on the wrong view. No argument is checked for null.
     */
    public WeeklyReportBinding(RelativeLayout root, ImageView closeButton, TextView daysLabel, LinearLayout daysContainer, LinearLayout errorView, LinearLayout examCard, TextView examLine, TextView examTitle, FButton focusCtaButton, TextView focusLine, LinearLayout focusCard, TextView focusSubject, TextView focusTitle, RelativeLayout headerLayout, TextView summaryBody, TextView headlineView, ShimmerFrameLayout shimmer, FButton homeButton, TextView previousLine, ImageView readinessIcon, LinearLayout readinessCard, TextView readinessLine, TextView readinessLink, LinearLayout contentLayout, FButton ctaButton, HomeSceneStage sceneStage, FButton shareButton, StatTileBinding answersStat, StatTileBinding conceptsStat, StatTileBinding streakStat, LinearLayout studiedDaysRow, TextView emptyStrongLabel, LinearLayout strongTopicsContainer, TextView strongTopicsTitle, TextView weekLabel) {
        this.root = root;
        this.closeButton = closeButton;
        this.daysLabel = daysLabel;
        this.daysContainer = daysContainer;
        this.errorView = errorView;
        this.examCard = examCard;
        this.examLine = examLine;
        this.examTitle = examTitle;
        this.focusCtaButton = focusCtaButton;
        this.focusLine = focusLine;
        this.focusCard = focusCard;
        this.focusSubject = focusSubject;
        this.focusTitle = focusTitle;
        this.headerLayout = headerLayout;
        this.summaryBody = summaryBody;
        this.headlineView = headlineView;
        this.shimmer = shimmer;
        this.homeButton = homeButton;
        this.previousLine = previousLine;
        this.readinessIcon = readinessIcon;
        this.readinessCard = readinessCard;
        this.readinessLine = readinessLine;
        this.readinessLink = readinessLink;
        this.contentLayout = contentLayout;
        this.ctaButton = ctaButton;
        this.sceneStage = sceneStage;
        this.shareButton = shareButton;
        this.answersStat = answersStat;
        this.conceptsStat = conceptsStat;
        this.streakStat = streakStat;
        this.studiedDaysRow = studiedDaysRow;
        this.emptyStrongLabel = emptyStrongLabel;
        this.strongTopicsContainer = strongTopicsContainer;
        this.strongTopicsTitle = strongTopicsTitle;
        this.weekLabel = weekLabel;
    }
}
