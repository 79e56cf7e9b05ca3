/*
 * Holds the readiness page's twenty-nine views as final fields, so the fragment looks each one up
 * once and reads it from here after that. The constructor only stores what it is given and never
 * searches or checks. The fields cover a loading animation, the buttons for going home, retrying
 * and resuming, three progress bars with their texts, the session card and section, the
 * recommendations list and a set of status and detail texts.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import info.hoang8f.widget.FButton;

/** The views of the readiness page, looked up once in ReadinessFragment.onCreateView. */
public final class ReadinessBinding {
    public final RelativeLayout root;
    public final LottieAnimationView loadingAnimation;
    public final FButton homeButton;
    /**
     * retryButton is a plain TextView, unlike homeButton and resumeButton, which are FButtons;
     * only TextView methods are available through it.
     */
    public final TextView retryButton;
    public final FButton resumeButton;
    public final LinearLayout noTopicsLayout;
    public final LinearLayout recommendationsContainer;
    public final LinearLayout statusLayout;
    /**
     * The three progress bars sit side by side in the parameter list with the same type, so their
     * order must match coverage, knowledge, memory.
     */
    public final ProgressBar coverageProgress;
    public final ProgressBar knowledgeProgress;
    public final ProgressBar memoryProgress;
    public final LinearLayout sessionCard;
    public final LinearLayout sessionSection;
    public final ScrollView contentScroll;
    /**
     * The fifteen TextViews from coverageText to diagnosisText are consecutive parameters of one
     * type, so a shifted argument still compiles and shows text in the wrong place.
     */
    public final TextView coverageText;
    public final TextView noMoreTopicsText;
    public final TextView knowledgeText;
    public final TextView statusText;
    public final TextView memoryText;
    public final TextView moreTopicsHeader;
    public final TextView categoryChip;
    public final TextView evidenceLink;
    public final TextView daysText;
    public final TextView percentText;
    public final TextView sessionBody;
    public final TextView cachedSessionText;
    public final TextView sessionTitle;
    public final TextView sessionTopic;
    public final TextView diagnosisText;

    /**
     * Each argument is stored as given; a null stays null in its field. The caller must pass all
     * twenty-nine in this order: root and animation, three buttons, three layouts, three progress
     * bars, two session layouts, the scroll view, then the fifteen TextViews.
     */
    public ReadinessBinding(RelativeLayout root, LottieAnimationView loadingAnimation, FButton homeButton, TextView retryButton, FButton resumeButton, LinearLayout noTopicsLayout, LinearLayout recommendationsContainer, LinearLayout statusLayout, ProgressBar coverageProgress, ProgressBar knowledgeProgress, ProgressBar memoryProgress, LinearLayout sessionCard, LinearLayout sessionSection, ScrollView contentScroll, TextView coverageText, TextView noMoreTopicsText, TextView knowledgeText, TextView statusText, TextView memoryText, TextView moreTopicsHeader, TextView categoryChip, TextView evidenceLink, TextView daysText, TextView percentText, TextView sessionBody, TextView cachedSessionText, TextView sessionTitle, TextView sessionTopic, TextView diagnosisText) {
        this.root = root;
        this.loadingAnimation = loadingAnimation;
        this.homeButton = homeButton;
        this.retryButton = retryButton;
        this.resumeButton = resumeButton;
        this.noTopicsLayout = noTopicsLayout;
        this.recommendationsContainer = recommendationsContainer;
        this.statusLayout = statusLayout;
        this.coverageProgress = coverageProgress;
        this.knowledgeProgress = knowledgeProgress;
        this.memoryProgress = memoryProgress;
        this.sessionCard = sessionCard;
        this.sessionSection = sessionSection;
        this.contentScroll = contentScroll;
        this.coverageText = coverageText;
        this.noMoreTopicsText = noMoreTopicsText;
        this.knowledgeText = knowledgeText;
        this.statusText = statusText;
        this.memoryText = memoryText;
        this.moreTopicsHeader = moreTopicsHeader;
        this.categoryChip = categoryChip;
        this.evidenceLink = evidenceLink;
        this.daysText = daysText;
        this.percentText = percentText;
        this.sessionBody = sessionBody;
        this.cachedSessionText = cachedSessionText;
        this.sessionTitle = sessionTitle;
        this.sessionTopic = sessionTopic;
        this.diagnosisText = diagnosisText;
    }
}
