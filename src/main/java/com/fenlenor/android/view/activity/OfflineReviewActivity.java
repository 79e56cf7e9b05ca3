/*
 * Shows cached questions for offline review, one at a time, in two WebViews with up to four option
 * buttons. onCreate looks up every required view in a fixed chain and throws a
 * NullPointerException naming the first missing id. If all views are found, it builds the binding,
 * adds an underlined retry text above the question WebView and attaches the click listeners. It
 * then queues two CachedQuestionLoader tasks on the repository's executor, each handed a
 * ControllerRef back to this activity. showQuestion renders the entry at a given index of the
 * questions list, which must be filled first, and resets the buttons and progress views. onResume
 * and showQuestion close the screen when reviewRepository.isCurrentUser() returns false, and
 * onDestroy shuts the executor down and destroys both WebViews.
 */
package com.fenlenor.android.view.activity;

import app.handlers.ActionClickListener;
import app.handlers.ControllerRef;
import app.handlers.OfflineReviewClickListener;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;

import app.binding.CompetitionReviewBinding;

import views.ViewFinder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenor.android.R;
import com.fenlenor.android.data.CachedQuestionLoader;
import com.fenlenor.android.data.CachedQuestionEntity;
import com.fenlenor.android.data.OfflineRepository;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;
import com.fenlenor.android.util.CardStyle;

import info.hoang8f.widget.FButton;

import java.util.List;

public class OfflineReviewActivity extends BaseScreenActivity {

    /**
     * Built in onCreate only after every required view is found, and set to null in onDestroy;
     * updateHeaderText checks for null, but showQuestion uses it without a check, so showQuestion
     * must not run after destroy.
     */
    public CompetitionReviewBinding binding;
    // The decompiled click listener reads this constant before each action; it is always 0.
    public static final int unusedZero = 0;
    /**
     * Created in onCreate after the binding. Its executor runs both question loaders and is shut
     * down in onDestroy, and its isCurrentUser check gates onResume and showQuestion.
     */
    public OfflineRepository reviewRepository;

    /**
     * Read by showQuestion, which casts each element to CachedQuestionEntity and uses the size for
     * the progress label and bar. It stays null until something assigns it, so showQuestion must
     * not be called before then.
     */
    public List questions;
    /**
     * Index of the question last passed to showQuestion.
     */
    public int currentIndex = 0;
    public int correctCount = 0;
    public int wrongCount = 0;
    /**
     * Cleared by showQuestion for each newly shown question.
     */
    public boolean answered;
    /**
     * Together with currentStem and currentExplanation, copied by showQuestion from the shown
     * CachedQuestionEntity, from its wasCorrect, correctKey and myLastPick fields.
     */
    public boolean currentFlag;
    public String currentStem;
    public String currentExplanation;

    /**
     * Starts empty, so its length is zero before any question is shown. showQuestion replaces it
     * with one key per parsed option, in button order, using an empty string for a null option.
     */
    public String[] optionKeys = new String[0];
    /**
     * Holds optionA to optionD in that order; the array position is the index given to each
     * button's ActionClickListener and matches the position in optionKeys.
     */
    public Button[] optionButtons;
    /**
     * Combined with showFooter by updateHeaderText; a null value is shown as an empty header.
     */
    public String headerText;
    public boolean showFooter;
    /**
     * Created in onCreate rather than in the layout. It starts hidden (GONE) and is inserted as
     * the first child of the question WebView's parent.
     */
    public TextView retryText;

    /**
     * Returns false to the base class; onCreate sets the system bar appearance and the top and
     * bottom insets itself instead.
     */
    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        // Inflated with no parent and not attached, so the root can be handed to setContentView
        // once every child check passes.
        View root = getLayoutInflater().inflate(2131558443, null, false);
        // Id of the view currently looked up; reported when it is missing from the layout.
        int missingId = 2131361930;
        // Each lookup first stores its id in missingId, so if a view is absent the chain falls
        // through to the throw at the end carrying the id of exactly that view.
        FButton firstActionButton = (FButton) ViewFinder.findChildViewById(root, 2131361930);
        if (firstActionButton != null) {
            missingId = 2131361936;
            Button optionButton1 = (Button) ViewFinder.findChildViewById(root, 2131361936);
            if (optionButton1 != null) {
                missingId = 2131361947;
                FButton secondActionButton = (FButton) ViewFinder.findChildViewById(root, 2131361947);
                if (secondActionButton != null) {
                    missingId = 2131361948;
                    Button optionButton2 = (Button) ViewFinder.findChildViewById(root, 2131361948);
                    if (optionButton2 != null) {
                        missingId = 2131361960;
                        Button optionButton3 = (Button) ViewFinder.findChildViewById(root, 2131361960);
                        if (optionButton3 != null) {
                            missingId = 2131361962;
                            Button optionButton4 = (Button) ViewFinder.findChildViewById(root, 2131361962);
                            if (optionButton4 != null) {
                                missingId = 2131362214;
                                ImageView flagIcon = (ImageView) ViewFinder.findChildViewById(root, 2131362214);
                                if (flagIcon != null) {
                                    missingId = 2131362292;
                                    // This LinearLayout is only checked for presence and is not
                                    // kept; the layout must still contain it or onCreate throws.
                                    if ((LinearLayout) ViewFinder.findChildViewById(root, 2131362292) != null) {
                                        // The inflated root itself must be a RelativeLayout,
                                        // otherwise this cast throws ClassCastException.
                                        RelativeLayout rootLayout = (RelativeLayout) root;
                                        missingId = 2131362500;
                                        ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(root,
                                                2131362500);
                                        if (progressBar != null) {
                                            missingId = 2131362567;
                                            RelativeLayout firstLayout = (RelativeLayout) ViewFinder
                                                    .findChildViewById(root, 2131362567);
                                            if (firstLayout != null) {
                                                missingId = 2131362569;
                                                // Presence check only; this view is not passed to
                                                // the binding.
                                                if ((RelativeLayout) ViewFinder.findChildViewById(root,
                                                        2131362569) != null) {
                                                    missingId = 2131362587;
                                                    RelativeLayout secondLayout = (RelativeLayout) ViewFinder
                                                            .findChildViewById(root, 2131362587);
                                                    if (secondLayout != null) {
                                                        missingId = 2131362860;
                                                        TextView firstText = (TextView) ViewFinder
                                                                .findChildViewById(root, 2131362860);
                                                        if (firstText != null) {
                                                            missingId = 2131362861;
                                                            // Presence check only, like the other lookups whose
                                                            // result is not kept.
                                                            if ((TextView) ViewFinder.findChildViewById(root,
                                                                    2131362861) != null) {
                                                                missingId = 2131362924;
                                                                TextView secondText = (TextView) ViewFinder
                                                                        .findChildViewById(root, 2131362924);
                                                                if (secondText != null) {
                                                                    missingId = 2131363029;
                                                                    WebView firstWebView = (WebView) ViewFinder
                                                                            .findChildViewById(root, 2131363029);
                                                                    if (firstWebView != null) {
                                                                        missingId = 2131363031;
                                                                        WebView secondWebView = (WebView) ViewFinder
                                                                                .findChildViewById(root, 2131363031);
                                                                        if (secondWebView != null) {
                                                                            // Reached only when every lookup found its view; the
                                                                            // binding receives the root plus the kept views in
                                                                            // its fixed constructor order.
                                                                            binding = new CompetitionReviewBinding(
                                                                                    rootLayout, firstActionButton,
                                                                                    optionButton1, secondActionButton,
                                                                                    optionButton2, optionButton3,
                                                                                    optionButton4, flagIcon, progressBar,
                                                                                    firstLayout, secondLayout, firstText,
                                                                                    secondText, firstWebView,
                                                                                    secondWebView);
                                                                            // The content view is set before the inset, listener
                                                                            // and WebView setup below, all of which reach views
                                                                            // through the binding.
                                                                            setContentView(rootLayout);

                                                                            // Both the top and the bottom inset are applied to
                                                                            // the root layout.
                                                                            AppUtils.setSystemBarAppearance(this, true);
                                                                            AppUtils.addTopInset(
                                                                                    (RelativeLayout) binding.rootLayout);
                                                                            AppUtils.addBottomInset(
                                                                                    (RelativeLayout) binding.rootLayout);

                                                                            // Bound to this activity; the loaders queued at the
                                                                            // end of onCreate run on its executor.
                                                                            reviewRepository = new OfflineRepository(this);

                                                                            retryText = new TextView(this);
                                                                            retryText.setText(
                                                                                    R.string.competition_review_retry);
                                                                            retryText.setTextSize(12f);
                                                                            retryText.setTextColor(0xFF656C79);
                                                                            retryText.setGravity(Gravity.CENTER);
                                                                            retryText.setFocusable(true);
                                                                            retryText.setContentDescription(
                                                                                    getString(2131951972));
                                                                            // Converts 48 dp to pixels and rounds the result,
                                                                            // e.g. density 2.0 gives 96 px and density 2.625
                                                                            // gives 126 px; this becomes the retry text's
                                                                            // minimum height.
                                                                            int minHeightPx = Math.round(
                                                                                    getResources().getDisplayMetrics()
                                                                                            .density * 48f);
                                                                            retryText.setMinHeight(minHeightPx);
                                                                            // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing
                                                                            // paint flags and only adds the underline.
                                                                            retryText.setPaintFlags(
                                                                                    retryText.getPaintFlags()
                                                                                            | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
                                                                            // GONE takes no space, so the question WebView sits
                                                                            // at the top of its parent until the retry text is
                                                                            // made visible.
                                                                            retryText.setVisibility(View.GONE);
                                                                            // OfflineReviewClickListener is shared by several
                                                                            // views. Its second argument is 0 here, 1 for the
                                                                            // flag icon, and 2 and 3 for the primary and
                                                                            // secondary buttons, which is what tells the
                                                                            // instances apart.
                                                                            retryText.setOnClickListener(
                                                                                    new OfflineReviewClickListener(this, 0));
                                                                            // The question WebView's parent must be a
                                                                            // LinearLayout or this cast throws. Index 0 puts the
                                                                            // retry text above the existing children, and -1 and
                                                                            // -2 are MATCH_PARENT width and WRAP_CONTENT height.
                                                                            LinearLayout headerParent = (LinearLayout)
                                                                                    ((WebView) binding.questionWebView)
                                                                                            .getParent();
                                                                            headerParent.addView(retryText, 0,
                                                                                    new LinearLayout.LayoutParams(-1, -2));

                                                                            // The order here fixes which index each option
                                                                            // button reports to its listener.
                                                                            optionButtons = new Button[]{
                                                                                    (Button) binding.optionA,
                                                                                    (Button) binding.optionB,
                                                                                    (Button) binding.optionC,
                                                                                    (Button) binding.optionD
                                                                            };
                                                                            // Button i gets index i, so optionC gets 2; the last
                                                                            // argument is 0 for all four buttons.
                                                                            for (int i = 0; i < optionButtons.length; i++) {
                                                                                optionButtons[i].setOnClickListener(
                                                                                        new ActionClickListener(this, i, 0));
                                                                            }
                                                                            ((ImageView) binding.flagIcon)
                                                                                    .setOnClickListener(
                                                                                            new OfflineReviewClickListener(
                                                                                                    this, 1));
                                                                            ((FButton) binding.primaryButton)
                                                                                    .setOnClickListener(
                                                                                            new OfflineReviewClickListener(
                                                                                                    this, 2));
                                                                            ((FButton) binding.secondaryButton)
                                                                                    .setOnClickListener(
                                                                                            new OfflineReviewClickListener(
                                                                                                    this, 3));

                                                                            // Both WebViews get the same settings: JavaScript
                                                                            // on, LOAD_CACHE_ELSE_NETWORK so cached resources
                                                                            // are used when present even if expired, and a
                                                                            // transparent background so the layout behind shows
                                                                            // through.
                                                                            WebView[] webViews = {
                                                                                    (WebView) binding.questionWebView,
                                                                                    (WebView) binding.explanationWebView};
                                                                            for (WebView webView : webViews) {
                                                                                webView.getSettings()
                                                                                        .setJavaScriptEnabled(true);
                                                                                webView.getSettings().setCacheMode(
                                                                                        WebSettings.LOAD_CACHE_ELSE_NETWORK);
                                                                                webView.setBackgroundColor(
                                                                                        Color.TRANSPARENT);
                                                                            }

                                                                            // Only the primary button is recoloured here.
                                                                            CardStyle.applyButtonColors(
                                                                                    (FButton) binding.primaryButton,
                                                                                    0xFF56D694);

                                                                            // Two loaders are queued on the same executor, the
                                                                            // first with last argument 0 and the second with 1,
                                                                            // each with its own ControllerRef(2, this). Which
                                                                            // one completes first depends on the executor, not
                                                                            // on the order of these calls.
                                                                            OfflineRepository repository = reviewRepository;
                                                                            ControllerRef initialCallback =
                                                                                    new ControllerRef(2, this);
                                                                            CachedQuestionLoader initialLoader =
                                                                                    new CachedQuestionLoader(repository,
                                                                                            initialCallback, 0);
                                                                            repository.executor.execute(initialLoader);

                                                                            OfflineRepository cachedRepository =
                                                                                    reviewRepository;
                                                                            ControllerRef cachedCallback =
                                                                                    new ControllerRef(2, this);
                                                                            CachedQuestionLoader cachedLoader =
                                                                                    new CachedQuestionLoader(
                                                                                            cachedRepository,
                                                                                            cachedCallback, 1);
                                                                            cachedRepository.executor.execute(cachedLoader);
                                                                            // Returning here skips the missing-view error below.
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId still holds the id of the lookup that returned null; getResourceName turns
        // that id into its resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // reviewRepository is assigned only near the end of a successful onCreate, hence the null
        // check before calling isCurrentUser.
        if (reviewRepository != null && !reviewRepository.isCurrentUser()) {
            finish();
            return;
        }

    }

    @Override
    public final void onDestroy() {
        // shutdown stops the executor from accepting new tasks but does not interrupt loaders
        // already submitted, so they may still run.
        super.onDestroy();
        if (reviewRepository != null) {
            reviewRepository.executor.shutdown();
        }
        // Each WebView is destroyed only while the binding exists. The binding is then set to null
        // so that updateHeaderText stops touching views.
        if (binding != null) {
            ((WebView) binding.questionWebView).destroy();
        }
        if (binding != null) {
            ((WebView) binding.explanationWebView).destroy();
        }
        binding = null;
    }

    /**
     * index must lie within questions, otherwise get throws IndexOutOfBoundsException. The
     * isCurrentUser check is repeated here because this method can run at any time after onResume.
     */
    public final void showQuestion(int index) {
        if (!reviewRepository.isCurrentUser()) {
            finish();
            return;
        }

        currentIndex = index;
        CachedQuestionEntity question = (CachedQuestionEntity) questions.get(index);
        currentStem = question.correctKey;
        currentExplanation = question.myLastPick;
        currentFlag = question.wasCorrect;
        answered = false;

        // When parseOptions returns null, count is 0, optionKeys becomes empty and every option
        // button is hidden below.
        List options = reviewRepository.parseOptions(question.optionsJson);
        int count = options != null ? options.size() : 0;
        optionKeys = new String[count];
        StringBuilder html = new StringBuilder();
        // The stem comes first, in a bold div; a null stem becomes an empty string rather than the
        // text "null".
        html.append("<div style=\"font-weight:bold\">").append(question.stem != null ? question.stem : "")
                .append("</div><br>\n");

        for (int i = 0; i < count; i++) {
            PracticeModels.Option option = (PracticeModels.Option) options.get(i);
            optionKeys[i] = option != null ? option.key : "";
            String text = option != null && option.text != null ? option.text : "";
            // Options are numbered from 1 in Persian digits, e.g. i = 0 writes "۱) " before the
            // option text.
            html.append(toPersianDigits(i + 1)).append(") ").append(text).append("<br>\n");
        }

        ((WebView) binding.questionWebView).loadDataWithBaseURL("file:///android_asset/",
                AppUtils.wrapQuestionHtml(html.toString()), "text/html", "UTF-8", null);
        ((WebView) binding.explanationWebView).loadDataWithBaseURL("file:///android_asset/",
                "", "text/html", "UTF-8", null);

        // Buttons past count are hidden, and 0 is View.VISIBLE. With three options, A to C show
        // and D is GONE; with more than four options only four buttons exist, while optionKeys
        // still holds every key.
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].setVisibility(i < count ? 0 : View.GONE);
            // Enabled state, background and text colour are reset so nothing set on a button for
            // an earlier question carries over.
            optionButtons[i].setEnabled(true);
            optionButtons[i].setBackground(ContextCompat.getDrawable(this, R.drawable.btn_option_default));
            optionButtons[i].setTextColor(ContextCompat.getColor(this, R.color.text_primary));
        }

        ((FButton) binding.secondaryButton).setVisibility(View.GONE);
        // The label and bar show the position among all questions. For index 2 of 10 the label
        // uses "۳" and "۱۰", and the bar gets round(2 * 100.0 / 10) = 20. Math.max(1, size) keeps
        // an empty list from dividing by zero.
        binding.progressLabel.setText("سؤال " + toPersianDigits(index + 1) + " از " + toPersianDigits(questions.size()));
        ((ProgressBar) binding.progressBar)
                .setProgress((int) Math.round((index * 100.0) / Math.max(1, questions.size())));
    }

    /**
     * Returns early once onDestroy has cleared the binding. With headerText "A" and showFooter
     * true the result is "A", two line breaks, then the all-done string; with showFooter false
     * only the header text is shown.
     */
    public final void updateHeaderText() {
        if (binding == null) {
            return;
        }
        binding.headerView.setText((headerText == null ? "" : headerText)
                + (showFooter ? "\n\n" + getString(R.string.competition_all_done) : ""));
    }

    /**
     * Swaps each ASCII digit for the matching Persian digit, one replace per digit; other
     * characters stay as they are, so -12 becomes "-۱۲".
     */
    public static String toPersianDigits(int value) {
        return String.valueOf(value)
                .replace('0', '۰')
                .replace('1', '۱')
                .replace('2', '۲')
                .replace('3', '۳')
                .replace('4', '۴')
                .replace('5', '۵')
                .replace('6', '۶')
                .replace('7', '۷')
                .replace('8', '۸')
                .replace('9', '۹');
    }
}
