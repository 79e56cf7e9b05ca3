/*
 * Binds the practice screen's views by searching the inflated layout itself instead of taking them
 * from the caller. inflate builds the view tree, the constructor walks it once through find and
 * casts each result, and PracticeFragment then keeps the binding for the life of its view. Every
 * id must be present and of the expected class; the first one that is not stops construction, so
 * no half-filled binding is ever returned.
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

/** The views of the practice and review screen, bound once in PracticeFragment.onCreateView. */
public final class PracticeScreenBinding {
    public final RelativeLayout root;
    public final LinearLayout topContainer;
    public final Button closeButton;
    public final ProgressBar progressBar;
    public final TextView heartCountText;
    public final LottieAnimationView heartAnimation;
    public final Button skipButton;
    public final TextView reportButton;
    public final FrameLayout contentBackground;
    public final ScrollView scrollView;
    public final LinearLayout questionContainer;
    public final WebView questionWebView;
    public final Button optionButton1;
    public final Button optionButton2;
    public final Button optionButton3;
    public final Button optionButton4;
    public final WebView questionExtraView;
    public final LinearLayout resultContainer;
    public final WebView explanationWebView;
    public final FButton primaryButton;
    public final LottieAnimationView loadingAnimation;
    public final LinearLayout bottomContainer;
    public final FButton actionButton;
    public final ProgressBar actionSpinner;

    /**
     * The view must be the root of the practice layout: it is cast to RelativeLayout and every
     * child id is searched beneath it.
     */
    public PracticeScreenBinding(View view) {
        // A root of any other class throws ClassCastException here, before any child is looked up.
        this.root = (RelativeLayout) view;
        this.topContainer = (LinearLayout) find(view, R.id.practice_top_container);
        this.closeButton = (Button) find(view, R.id.practice_close_button);
        this.progressBar = (ProgressBar) find(view, R.id.practice_progress_bar);
        this.heartCountText = (TextView) find(view, R.id.practice_heart_count_text);
        this.heartAnimation = (LottieAnimationView) find(view, R.id.practice_heart_animation);
        this.skipButton = (Button) find(view, R.id.practice_skip_button);
        this.reportButton = (TextView) find(view, R.id.practice_report_button);
        this.contentBackground = (FrameLayout) find(view, R.id.practice_content_background);
        this.scrollView = (ScrollView) find(view, R.id.practice_scroll_view);
        this.questionContainer = (LinearLayout) find(view, R.id.practice_question_container);
        this.questionWebView = (WebView) find(view, R.id.practice_question_web_view);
        this.optionButton1 = (Button) find(view, R.id.practice_option_button1);
        this.optionButton2 = (Button) find(view, R.id.practice_option_button2);
        this.optionButton3 = (Button) find(view, R.id.practice_option_button3);
        this.optionButton4 = (Button) find(view, R.id.practice_option_button4);
        // Three WebViews are bound: the question, an extra question view and the explanation; each
        // has its own id, so they are never the same object.
        this.questionExtraView = (WebView) find(view, R.id.practice_question_extra_view);
        this.resultContainer = (LinearLayout) find(view, R.id.practice_result_container);
        this.explanationWebView = (WebView) find(view, R.id.practice_explanation_web_view);
        // primaryButton and actionButton are FButtons while closeButton and skipButton are plain
        // Buttons; each cast must match the class the layout declares.
        this.primaryButton = (FButton) find(view, R.id.practice_primary_button);
        this.loadingAnimation = (LottieAnimationView) find(view, R.id.practice_loading_animation);
        this.bottomContainer = (LinearLayout) find(view, R.id.practice_bottom_container);
        this.actionButton = (FButton) find(view, R.id.practice_action_button);
        this.actionSpinner = (ProgressBar) find(view, R.id.practice_action_spinner);
    }

    /** Inflates study_practice without a parent; the caller returns root from onCreateView. */
    public static PracticeScreenBinding inflate(LayoutInflater inflater) {
        // Passing a null parent with attach false returns the inflated root itself, which the
        // constructor then expects to be a RelativeLayout.
        return new PracticeScreenBinding(inflater.inflate(R.layout.study_practice, null, false));
    }

    // Every view is required: a missing one fails here, with its name, not later at first use.
    public static View find(View root, int id) {
        // findViewById searches the root and all its descendants, so ids nested deep in containers
        // are still found from the single root.
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the int id into its package, type and entry name, so the
            // message shows which layout id was absent instead of a bare number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
