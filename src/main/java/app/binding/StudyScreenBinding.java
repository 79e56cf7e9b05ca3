/*
 * Looks up every view of the study session screen once, right after inflation, and exposes them as
 * final fields, so the session code works with direct references instead of repeated findViewById
 * calls. All lookups go through find, which turns a missing id into an immediate
 * NullPointerException naming the resource. The casts then fail with ClassCastException if a
 * view's declared type changes. The binding holds no state beyond these references, and nothing
 * here attaches the tree to a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import info.hoang8f.widget.FButton;

import com.fenlenor.android.R;

/** The views of the study (learning session) screen, bound once in StudyFragment.onCreateView. */
public final class StudyScreenBinding {
    public final RelativeLayout root;
    public final LinearLayout topBar;
    public final LinearLayout bottomBar;
    public final Button closeButton;
    public final TextView heartCountText;
    public final LottieAnimationView heartAnimation;
    public final ProgressBar progressBar;
    public final TextView subjectChip;
    public final FrameLayout contentFrame;
    public final ScrollView scrollView;
    public final LinearLayout contentRoot;
    public final LottieAnimationView loadingAnimation;
    public final LinearLayout errorLayout;
    public final FButton actionButton;
    public final LinearLayout narrationPanel;
    public final TextView narrationHeadlineText;
    public final TextView narrationMasteryText;
    public final TextView narrationWhyText;
    public final TextView narrationBenefitText;
    public final Button narrationActionButton;
    public final LinearLayout questionContainer;
    public final WebView questionWebView;
    public final Button option1Button;
    public final Button option2Button;
    public final Button option3Button;
    public final Button option4Button;
    public final Button questionActionButton;
    public final Button revealActionButton;
    public final Button questionExtraButton;
    public final WebView secondaryWebView;
    public final WebView feedbackWebView;
    public final LinearLayout continueContainer;
    public final FButton nextButton;
    public final FButton submitButton;
    public final ProgressBar submitSpinner;
    public final RelativeLayout contentLayout;
    public final LottieAnimationView successAnimation;
    public final TextView titleText;

    /**
     * Expects the root of study_screen or an equivalent tree: the view itself must be a
     * RelativeLayout, and every other id must be present below it, since each lookup is required.
     */
    public StudyScreenBinding(View view) {
        this.root = (RelativeLayout) view;
        // Lookups run top to bottom in field order, so the first missing id is the one reported
        // and later ids are never checked.
        this.topBar = (LinearLayout) find(view, R.id.study_top_bar);
        this.bottomBar = (LinearLayout) find(view, R.id.study_bottom_bar);
        this.closeButton = (Button) find(view, R.id.study_close_button);
        this.heartCountText = (TextView) find(view, R.id.study_heart_count_text);
        this.heartAnimation = (LottieAnimationView) find(view, R.id.study_heart_animation);
        this.progressBar = (ProgressBar) find(view, R.id.study_progress_bar);
        this.subjectChip = (TextView) find(view, R.id.study_subject_chip);
        this.contentFrame = (FrameLayout) find(view, R.id.study_content_frame);
        this.scrollView = (ScrollView) find(view, R.id.study_scroll_view);
        this.contentRoot = (LinearLayout) find(view, R.id.study_content_root);
        this.loadingAnimation = (LottieAnimationView) find(view, R.id.study_loading_animation);
        // The narration panel is what the continue button (PracticeClickListener kind 0) hides
        // before the next step: showNarration shows it, the continue button inside it hides it.
        this.errorLayout = (LinearLayout) find(view, R.id.study_narration_panel);
        this.actionButton = (FButton) find(view, R.id.study_action_button);
        // Uses the same id as errorLayout, so the two fields hold one view, and a visibility
        // change made through either name shows on both.
        this.narrationPanel = (LinearLayout) find(view, R.id.study_narration_panel);
        this.narrationHeadlineText = (TextView) find(view, R.id.study_narration_headline_text);
        this.narrationMasteryText = (TextView) find(view, R.id.study_narration_mastery_text);
        this.narrationWhyText = (TextView) find(view, R.id.study_narration_why_text);
        this.narrationBenefitText = (TextView) find(view, R.id.study_narration_benefit_text);
        this.narrationActionButton = (Button) find(view, R.id.study_narration_action_button);
        this.questionContainer = (LinearLayout) find(view, R.id.study_question_container);
        this.questionWebView = (WebView) find(view, R.id.study_question_web_view);
        // Exactly four option buttons are bound, as separate fields with no list or array over
        // them.
        this.option1Button = (Button) find(view, R.id.study_option1_button);
        this.option2Button = (Button) find(view, R.id.study_option2_button);
        this.option3Button = (Button) find(view, R.id.study_option3_button);
        this.option4Button = (Button) find(view, R.id.study_option4_button);
        this.questionActionButton = (Button) find(view, R.id.study_question_action_button);
        this.revealActionButton = (Button) find(view, R.id.study_reveal_action_button);
        this.questionExtraButton = (Button) find(view, R.id.study_question_extra_button);
        this.secondaryWebView = (WebView) find(view, R.id.study_secondary_web_view);
        this.feedbackWebView = (WebView) find(view, R.id.study_feedback_web_view);
        this.continueContainer = (LinearLayout) find(view, R.id.study_continue_container);
        this.nextButton = (FButton) find(view, R.id.study_next_button);
        this.submitButton = (FButton) find(view, R.id.study_submit_button);
        this.submitSpinner = (ProgressBar) find(view, R.id.study_submit_spinner);
        // The field name differs from its id: contentLayout holds the view with id
        // study_celebration_layout, and titleText below holds study_celebration_text.
        this.contentLayout = (RelativeLayout) find(view, R.id.study_celebration_layout);
        this.successAnimation = (LottieAnimationView) find(view, R.id.study_success_animation);
        this.titleText = (TextView) find(view, R.id.study_celebration_text);
    }

    /** Inflates study_screen without a parent; the caller returns root from onCreateView. */
    public static StudyScreenBinding inflate(LayoutInflater inflater) {
        // The binding is built only after inflation succeeds, so a missing view aborts before any
        // field can be read.
        return new StudyScreenBinding(inflater.inflate(R.layout.study_screen, null, false));
    }

    // Every view is required: a missing one fails here, with its name, not later at first use.
    public static View find(View root, int id) {
        // Searches root and all its descendants; if an id appears more than once, the first match
        // found in the tree is returned.
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName throws Resources.NotFoundException instead when the id is not a
            // resource at all, so that case ends with a different exception than a view that is
            // merely absent.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
