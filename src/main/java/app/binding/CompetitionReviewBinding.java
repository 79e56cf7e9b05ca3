/*
 * Both review screens share this one binding type. Java requires every final field to be
 * definitely assigned in each constructor, so each constructor writes null into the other screen's
 * fields rather than leaving them out. Aliases are plain reference copies made at construction, so
 * the two names can never drift apart. Both constructors also fill root and rootLayout, the one
 * field pair common to both screens.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import info.hoang8f.widget.FButton;

/**
 * Views of the two answer-review screens: the match review (CompetitionReviewFragment) and the
 * offline review (OfflineReviewActivity). Each constructor fills the views of its own screen; the
 * other screen's fields stay null. Some views are read under two names, which hold the same view.
 */
public final class CompetitionReviewBinding {
    // Match review.
    public final RelativeLayout root;
    public final TextView reportButton;
    public final LinearLayout indicatorContainer;
    public final LinearLayout dotsContainer;
    /**
     * Only the match review has a back button field; the offline constructor takes none.
     */
    public final ImageView backButton;
    public final ShapeableImageView myAvatar;
    public final ShapeableImageView opponentAvatar;
    public final LottieAnimationView loadingAnimation;
    public final ViewPager2 pager;
    public final ViewPager2 reviewPager;
    public final RelativeLayout loadingOverlay;
    public final RelativeLayout emptyState;
    public final RelativeLayout contentContainer;
    public final TextView myName;
    public final TextView myScore;
    public final TextView opponentName;
    public final TextView opponentScore;

    // Offline review.
    public final RelativeLayout rootLayout;
    public final FButton primaryButton;
    public final FButton nextButton;
    public final FButton secondaryButton;
    public final Button optionA;
    public final Button optionB;
    public final Button optionC;
    public final Button optionD;
    public final ImageView flagIcon;
    public final ProgressBar progressBar;
    public final RelativeLayout questionLayout;
    public final RelativeLayout summaryView;
    public final TextView progressLabel;
    public final TextView headerView;
    public final WebView questionWebView;
    public final WebView explanationWebView;
    public final WebView feedbackView;

    /**
     * Match-review constructor: indicatorContainer also fills dotsContainer, pager fills
     * reviewPager, and loadingOverlay fills emptyState. myName, myScore, opponentName and
     * opponentScore are all TextView, so a swapped argument compiles and shows the wrong text.
     */
    public CompetitionReviewBinding(RelativeLayout root, TextView reportButton, LinearLayout indicatorContainer,
            ImageView backButton, ShapeableImageView myAvatar, ShapeableImageView opponentAvatar,
            LottieAnimationView loadingAnimation, ViewPager2 pager, RelativeLayout loadingOverlay,
            RelativeLayout contentContainer, TextView myName, TextView myScore, TextView opponentName,
            TextView opponentScore) {
        this.root = root;
        this.reportButton = reportButton;
        this.indicatorContainer = indicatorContainer;
        this.dotsContainer = indicatorContainer;
        this.backButton = backButton;
        this.myAvatar = myAvatar;
        this.opponentAvatar = opponentAvatar;
        this.loadingAnimation = loadingAnimation;
        this.pager = pager;
        this.reviewPager = pager;
        this.loadingOverlay = loadingOverlay;
        // emptyState is the loading overlay itself, so showing or hiding the empty state shows or
        // hides that overlay.
        this.emptyState = loadingOverlay;
        this.contentContainer = contentContainer;
        this.myName = myName;
        this.myScore = myScore;
        this.opponentName = opponentName;
        this.opponentScore = opponentScore;
        // rootLayout is set here too, so code reading rootLayout works on either screen.
        this.rootLayout = root;
        // Every offline-review field is null for a match review, so using one there throws
        // NullPointerException.
        this.primaryButton = null;
        this.nextButton = null;
        this.secondaryButton = null;
        this.optionA = null;
        this.optionB = null;
        this.optionC = null;
        this.optionD = null;
        this.flagIcon = null;
        this.progressBar = null;
        this.questionLayout = null;
        this.summaryView = null;
        this.progressLabel = null;
        this.headerView = null;
        this.questionWebView = null;
        this.explanationWebView = null;
        this.feedbackView = null;
    }

    /**
     * Offline-review constructor: the arguments interleave types, with secondaryButton between
     * optionA and optionB. primaryButton and secondaryButton are both FButton, and the four
     * options are all Button, so a swapped argument compiles silently; callers must follow the
     * order given here.
     */
    public CompetitionReviewBinding(RelativeLayout rootLayout, FButton primaryButton, Button optionA,
            FButton secondaryButton, Button optionB, Button optionC, Button optionD, ImageView flagIcon,
            ProgressBar progressBar, RelativeLayout questionLayout, RelativeLayout summaryView,
            TextView progressLabel, TextView headerView, WebView questionWebView,
            WebView explanationWebView) {
        this.rootLayout = rootLayout;
        // root mirrors rootLayout, so code reading root works on either screen.
        this.root = rootLayout;
        this.primaryButton = primaryButton;
        // The button shown after an answer moves on (listener mode 3); the primary one closes the summary.
        this.nextButton = secondaryButton;
        this.secondaryButton = secondaryButton;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.flagIcon = flagIcon;
        this.progressBar = progressBar;
        this.questionLayout = questionLayout;
        this.summaryView = summaryView;
        this.progressLabel = progressLabel;
        this.headerView = headerView;
        this.questionWebView = questionWebView;
        this.explanationWebView = explanationWebView;
        // feedbackView is the explanation web view, so content loaded through either name replaces
        // what the other shows.
        this.feedbackView = explanationWebView;
        // Likewise, every match-review field except root is null on the offline screen.
        this.reportButton = null;
        this.indicatorContainer = null;
        this.dotsContainer = null;
        this.backButton = null;
        this.myAvatar = null;
        this.opponentAvatar = null;
        this.loadingAnimation = null;
        this.pager = null;
        this.reviewPager = null;
        this.loadingOverlay = null;
        this.emptyState = null;
        this.contentContainer = null;
        this.myName = null;
        this.myScore = null;
        this.opponentName = null;
        this.opponentScore = null;
    }
}
