/*
 * Runs a placement quiz screen. onCreate checks the layout and wires the buttons, then calls
 * submitAnswer with no answer to ask for the first step. submitAnswer sends the placement state,
 * plus an answer when one is given, to getNextPlacement, and hands the reply to a
 * PlacementCallback built around this activity. showStep draws the step it receives: a question in
 * the web views with its option buttons, a per-subject result list when the step is done, or a
 * jump to MainActivity when there is nothing to show. It rewrites the shared per-question fields
 * each time.
 */
package com.fenlenor.android.view.activity;

import app.api.callback.HomeRepository;
import app.api.callback.PlacementCallback;
import app.binding.PlacementScreenBinding;
import app.events.EventBus;
import app.handlers.ActionClickListener;
import app.handlers.ActionRunner;
import app.handlers.ControllerRef;
import app.handlers.PlacementClickListener;
import app.handlers.PlacementHolder;
import app.otp.ReportListenerWrapper;
import androidx.core.content.ContextCompat;
import com.google.gson.JsonObject;
import views.ViewFinder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlenor.android.model.PlacementResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;
import com.fenlenor.android.util.CardStyle;

import info.hoang8f.widget.FButton;

import java.util.HashMap;

public class PlacementActivity extends BaseScreenActivity {
    public PlacementScreenBinding binding;
    public HomeRepository presenter;
    /**
     * Bound to the main looper so that delayed posts from showStep run on the UI thread. onDestroy
     * clears every pending post from it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sent back as placement_state on each request. While it is null, submitAnswer sends an empty
     * JsonObject instead.
     */
    public JsonObject placementState;
    public String questionId;
    public String topicKey;
    public String subjectKey;
    /**
     * Starts as an empty array rather than null. showStep replaces it with one key per option, so
     * index i matches option button i.
     */
    public String[] optionKeys = new String[0];
    /**
     * Set from SystemClock.elapsedRealtime when a question is shown. That clock is not affected by
     * changes to the wall clock.
     */
    public long questionStartMillis;
    public boolean answered;
    /**
     * Counts the questions shown so far. showStep increments it before display, so the first
     * question is number 1.
     */
    public int questionIndex;

    /**
     * Used in this class only as the denominator of the progress bar. Showing more questions than
     * this holds the bar at 100.
     */
    public int totalQuestions = 14;

    /**
     * -1 means no option has been chosen. showStep resets it for each new question.
     */
    public int selectedOption = -1;

    public static final int INITIAL_SELECTION = 0;
    public Button[] optionButtons;

    public static String toPersianDigits(int value) {
        return String.valueOf(value)
                .replace('0', '\u06f0')
                .replace('1', '\u06f1')
                .replace('2', '\u06f2')
                .replace('3', '\u06f3')
                .replace('4', '\u06f4')
                .replace('5', '\u06f5')
                .replace('6', '\u06f6')
                .replace('7', '\u06f7')
                .replace('8', '\u06f8')
                .replace('9', '\u06f9');
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();

        // Inflated without a parent so that the root can be cast to RelativeLayout and set
        // directly as the content view.
        View root = getLayoutInflater().inflate(2131558446, null, false);
        // id is reassigned before each lookup. After a break it still holds the ID that came back
        // null, so the exception below can name that view.
        int id = 2131361931;
        // Leaving this block early means a required view is missing from the layout.
        lookup:
        {
            FButton actionButton = (FButton) ViewFinder.findById(root, id);
            if (actionButton == null) break lookup;
            id = 2131361936;
            Button firstButton = (Button) ViewFinder.findById(root, id);
            if (firstButton == null) break lookup;
            id = 2131361948;
            Button secondButton = (Button) ViewFinder.findById(root, id);
            if (secondButton == null) break lookup;
            id = 2131361960;
            Button thirdButton = (Button) ViewFinder.findById(root, id);
            if (thirdButton == null) break lookup;
            id = 2131361962;
            Button fourthButton = (Button) ViewFinder.findById(root, id);
            if (fourthButton == null) break lookup;
            id = 2131362214;
            ImageView imageView = (ImageView) ViewFinder.findById(root, id);
            if (imageView == null) break lookup;
            id = 2131362292;
            // This view and the one checked at 2131362569 must exist, but neither is kept or
            // passed to the binding.
            if ((LinearLayout) ViewFinder.findById(root, id) == null) break lookup;
            id = 2131362300;
            LinearLayout firstLinearLayout = (LinearLayout) ViewFinder.findById(root, id);
            if (firstLinearLayout == null) break lookup;
            id = 2131362301;
            LinearLayout secondLinearLayout = (LinearLayout) ViewFinder.findById(root, id);
            if (secondLinearLayout == null) break lookup;
            RelativeLayout rootLayout = (RelativeLayout) root;
            id = 2131362500;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findById(root, id);
            if (progressBar == null) break lookup;
            id = 2131362569;
            if ((RelativeLayout) ViewFinder.findById(root, id) == null) break lookup;
            id = 2131362576;
            RelativeLayout firstRelativeLayout = (RelativeLayout) ViewFinder.findById(root, id);
            if (firstRelativeLayout == null) break lookup;
            id = 2131362587;
            RelativeLayout secondRelativeLayout = (RelativeLayout) ViewFinder.findById(root, id);
            if (secondRelativeLayout == null) break lookup;
            id = 2131362734;
            ScrollView scrollView = (ScrollView) ViewFinder.findById(root, id);
            if (scrollView == null) break lookup;
            id = 2131362910;
            TextView firstTextView = (TextView) ViewFinder.findById(root, id);
            if (firstTextView == null) break lookup;
            id = 2131362924;
            TextView secondTextView = (TextView) ViewFinder.findById(root, id);
            if (secondTextView == null) break lookup;
            id = 2131362955;
            TextView thirdTextView = (TextView) ViewFinder.findById(root, id);
            if (thirdTextView == null) break lookup;
            id = 2131363029;
            WebView firstWebView = (WebView) ViewFinder.findById(root, id);
            if (firstWebView == null) break lookup;
            id = 2131363031;
            WebView secondWebView = (WebView) ViewFinder.findById(root, id);
            if (secondWebView == null) break lookup;

            binding = new PlacementScreenBinding(rootLayout, actionButton, firstButton, secondButton, thirdButton,
                    fourthButton, imageView, firstLinearLayout, secondLinearLayout, progressBar,
                    firstRelativeLayout, secondRelativeLayout, scrollView, firstTextView, secondTextView,
                    thirdTextView, firstWebView, secondWebView);
            setContentView(rootLayout);
            AppUtils.setSystemBarAppearance(this, true);

            // Top and bottom insets are added as padding to the question layout. showStep does the
            // same for the result layout.
            AppUtils.addTopInset(binding.questionLayout);
            AppUtils.addBottomInset(binding.questionLayout);
            presenter = new HomeRepository(this);
            ControllerRef controller = new ControllerRef(3, this);
            EventBus.register(this, "report_question", new ReportListenerWrapper(this, 13, controller));
            optionButtons = new Button[]{ (Button) binding.optionButton1, (Button) binding.optionButton2,
                    (Button) binding.optionButton3, binding.optionButton4 };
            // Each option button gets a listener carrying its own index, 0 to 3. This is the same
            // index used in optionKeys.
            for (int i = 0; i < optionButtons.length; i++) {
                optionButtons[i].setOnClickListener(new ActionClickListener(this, i, 1));
            }
            // The close, finish and report buttons share one listener class and are told apart by
            // the codes 0, 1 and 2.
            binding.closeButton.setOnClickListener(new PlacementClickListener(this, 0));
            binding.finishButton.setOnClickListener(new PlacementClickListener(this, 1));
            // Report stays hidden until showStep displays a question.
            binding.reportButton.setVisibility(View.GONE);
            binding.reportButton.setOnClickListener(new PlacementClickListener(this, 2));

            ((WebView) binding.questionWebView).getSettings().setJavaScriptEnabled(true);
            ((WebView) binding.questionWebView).setBackgroundColor(Color.TRANSPARENT);
            ((WebView) binding.answerWebView).getSettings().setJavaScriptEnabled(true);
            ((WebView) binding.answerWebView).setBackgroundColor(Color.TRANSPARENT);
            // A null answer makes the first request carry only the placement state.
            submitAnswer(null);
            return;
        }
        // getResourceName turns the numeric ID into its resource name for the error message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping pending posts keeps a delayed ActionRunner from running after binding is set to
        // null below.
        handler.removeCallbacksAndMessages(null);
        if (binding != null && binding.questionWebView != null) ((WebView) binding.questionWebView).destroy();
        binding = null;
    }

    /**
     * Static and given the activity explicitly. It reads and writes that activity's binding and
     * per-question fields, so it must run on the UI thread after onCreate has built the binding.
     */
    public static void showStep(PlacementActivity activity, PlacementResponse.Step step) {
        // A null step ends the placement by going to MainActivity.
        if (step == null) {
            activity.openMainActivity();
            return;
        }
        // A done step switches to the result screen, hiding the question and loading views so only
        // the results show.
        if (step.done) {
            PlacementResponse.Summary summary = step.summary;
            activity.binding.questionLayout.setVisibility(View.GONE);
            activity.binding.loadingView.setVisibility(View.GONE);
            ((ScrollView) activity.binding.resultScroll).setVisibility(View.VISIBLE);

            CardStyle.applyButtonColors(activity.binding.finishButton, -11086188);
            AppUtils.addTopInset(activity.binding.resultLayout);
            AppUtils.addBottomInset(activity.binding.resultLayout);
            ((LinearLayout) activity.binding.subjectList).removeAllViews();

            // Falls back to a fixed message when there is no summary or the subject list is null
            // or empty.
            if (summary != null && summary.subjects != null && !summary.subjects.isEmpty()) {
                // The overall level comes from overall_ability through overallLevel and is then
                // translated by levelFa.
                String overall = "\u0633\u0637\u062d\u0650 \u06a9\u0644\u06cc\u0650 \u062a\u0648: "
                        + levelFa(overallLevel(summary.overall_ability))
                        + " \u2014 \u0627\u06cc\u0646 \u0646\u062a\u06cc\u062c\u0647\u060c \u062a\u0645\u0631\u06cc\u0646\u200c\u0647\u0627 \u0631\u0648 \u0627\u0632 \u0647\u0645\u06cc\u0646 \u062d\u0627\u0644\u0627 \u0628\u0647\u200c\u0627\u0646\u062f\u0627\u0632\u0647\u0654 \u062a\u0648 \u062a\u0646\u0638\u06cc\u0645 \u0645\u06cc\u200c\u06a9\u0646\u0647.";
                activity.binding.summaryText.setText(overall);

                for (PlacementResponse.SubjectAbility subject : summary.subjects) {
                    // Each row is inflated against subjectList to get its layout params, with
                    // attachToRoot false. It is added explicitly at the end of the loop.
                    View row = LayoutInflater.from(activity).inflate(2131558544, (LinearLayout) activity.binding.subjectList, false);
                    TextView itemTitle = row.findViewById(2131362973);
                    TextView itemLevel = row.findViewById(2131362888);
                    ProgressBar progress = row.findViewById(2131362502);

                    itemTitle.setText(subjectFa(subject.subject_key));
                    // accuracy is a fraction. For example, 0.876 gives round(87.6) = 88, which is
                    // shown in Persian digits followed by a fixed suffix.
                    String pct = toPersianDigits((int) Math.round(subject.accuracy * 100.0)) + "\u066a";
                    itemLevel.setText(levelFa(subject.level) + " \u00b7 " + pct);
                    itemLevel.setTextColor(subjectColor(subject.subject_key));
                    progress.setProgressDrawable(ContextCompat.getDrawable(activity, progressDrawable(subject.subject_key)));
                    // ability is also a fraction, so 0.42 sets the bar to 42.
                    progress.setProgress((int) Math.round(subject.ability * 100.0));
                    ((LinearLayout) activity.binding.subjectList).addView(row);
                }
            } else {
                activity.binding.summaryText.setText("\u0633\u0646\u062c\u0634 \u06a9\u0627\u0645\u0644 \u0634\u062f. \u0628\u0631\u06cc\u0645 \u0634\u0631\u0648\u0639 \u06a9\u0646\u06cc\u0645!");
            }
            return;
        }

        PlacementResponse.Question q = step.question;
        // A step that is neither done nor carries a question also leaves for MainActivity.
        if (q == null) {
            activity.openMainActivity();
            return;
        }

        activity.binding.loadingView.setVisibility(View.GONE);
        ((ScrollView) activity.binding.resultScroll).setVisibility(View.GONE);
        activity.binding.questionLayout.setVisibility(View.VISIBLE);
        ((WebView) activity.binding.answerWebView).loadDataWithBaseURL("file:///android_asset/", "", "text/html", "UTF-8", null);

        activity.questionId = q.question_id;
        activity.topicKey = q.topic_key;
        activity.subjectKey = q.subject_key;
        // A null options list counts as zero options, which hides every option button.
        int optionCount = q.options != null ? q.options.size() : 0;
        activity.optionKeys = new String[optionCount];

        // The stem and options become one HTML string, with options numbered from 1 in Persian
        // digits. A null option gives an empty key and empty text.
        StringBuilder html = new StringBuilder();
        String stem = q.stem;
        html.append("<div style=\"font-weight:bold\">").append(stem != null ? stem : "").append("</div><br>\n");
        for (int i = 0; i < optionCount; i++) {
            PlacementResponse.Option option = q.options.get(i);
            activity.optionKeys[i] = option != null ? option.key : "";
            String text = (option != null && option.text != null) ? option.text : "";
            html.append(toPersianDigits(i + 1)).append(") ").append(text).append("<br>\n");
        }

        ((WebView) activity.binding.questionWebView).loadDataWithBaseURL("file:///android_asset/", AppUtils.wrapQuestionHtml(html.toString()), "text/html", "UTF-8", null);
        // Only the first optionCount buttons are shown. With more than four options, the extra
        // ones appear in the HTML but have no button.
        for (int i = 0; i < activity.optionButtons.length; i++) {
            activity.optionButtons[i].setVisibility(i < optionCount ? View.VISIBLE : View.GONE);
        }
        // Every button, hidden or not, is re-enabled and given the same resource styling so
        // nothing carries over from the previous question.
        for (Button button : activity.optionButtons) {
            button.setEnabled(true);
            button.setBackground(ContextCompat.getDrawable(activity, 2131231023));
            button.setTextColor(ContextCompat.getColor(activity, 2131099707));
        }
        activity.selectedOption = -1;

        activity.questionIndex++;
        activity.binding.questionNumberText.setText("\u0633\u0624\u0627\u0644 " + toPersianDigits(activity.questionIndex));
        // Progress counts completed questions. With 14 in total, the 8th question gives round(7 *
        // 100 / 14) = 50. Math.max guards against a zero total, and Math.min caps the result at
        // 100.
        int pct = (int) Math.min(100L, Math.round(((activity.questionIndex - 1) * 100.0) / Math.max(1, activity.totalQuestions)));
        ((ProgressBar) activity.binding.progressBar).setProgress(pct);

        // Timing and the answered flag restart for the new question.
        activity.questionStartMillis = SystemClock.elapsedRealtime();
        activity.answered = false;
        activity.binding.reportButton.setVisibility(View.VISIBLE);

        // With a non-empty display_token, an ActionRunner is posted to run one second later. It
        // gets the question id captured now, so it still refers to this question even if another
        // has been shown by then.
        if (q.display_token != null && !q.display_token.isEmpty()) {
            String token = q.display_token;
            String questionIdSnapshot = q.question_id;
            activity.handler.postDelayed(new ActionRunner(activity, questionIdSnapshot, token, 0), 1000L);
        }
    }

    /**
     * Builds the request body from placementState and an optional answer, then enqueues
     * getNextPlacement. The reply goes to a PlacementCallback that wraps a PlacementHolder for
     * this activity.
     */
    public final void submitAnswer(HashMap answer) {
        PlacementHolder holder = new PlacementHolder(this);
        HashMap<String, Object> body = new HashMap<>();
        body.put("placement_state", placementState == null ? new JsonObject() : placementState);
        // The answer key is left out entirely when there is no answer, as on the first call.
        if (answer != null) {
            body.put("answer", answer);
        }
        presenter.api.getNextPlacement(body).enqueue(new PlacementCallback(holder));
    }

    /**
     * Thresholds are half-open. For example, 0.35 gives developing, 0.6 gives proficient, 0.8 and
     * above give strong, and anything below 0.35, including negatives, gives foundational.
     */
    private static String overallLevel(double ability) {
        if (ability < 0.35) return "foundational";
        if (ability < 0.6) return "developing";
        if (ability < 0.8) return "proficient";
        return "strong";
    }

    /**
     * Unknown keys are shown as they are, and null becomes an empty string.
     */
    private static String subjectFa(String key) {
        if (key == null) return "";
        switch (key) {
            case "math": return "\u0631\u06cc\u0627\u0636\u06cc";
            case "physics": return "\u0641\u06cc\u0632\u06cc\u06a9";
            case "chemistry": return "\u0634\u06cc\u0645\u06cc";
            case "biology": return "\u0632\u06cc\u0633\u062a\u200c\u0634\u0646\u0627\u0633\u06cc";
            case "geology": return "\u0632\u0645\u06cc\u0646\u200c\u0634\u0646\u0627\u0633\u06cc";
            default: return key;
        }
    }

    /**
     * Follows the same pattern as subjectFa. overallLevel produces only the four keys handled
     * here, so the overall line always gets a translated level.
     */
    private static String levelFa(String level) {
        if (level == null) return "";
        switch (level) {
            case "foundational": return "\u067e\u0627\u06cc\u0647\u200c\u0627\u06cc";
            case "developing": return "\u062f\u0631 \u062d\u0627\u0644\u0650 \u0631\u0634\u062f";
            case "proficient": return "\u062e\u0648\u0628";
            case "strong": return "\u0642\u0648\u06cc";
            default: return level;
        }
    }

    /**
     * Returns a packed ARGB color int for the subject's level text. Null and unknown subjects
     * share the default.
     */
    private static int subjectColor(String subject) {
        if (subject == null) return -9673760;
        switch (subject) {
            case "physics": return -15223901;
            case "biology": return -11086188;
            case "geology": return -291840;
            case "math": return -12739607;
            case "chemistry": return -5552196;
            default: return -9673760;
        }
    }

    /**
     * Chooses the progress drawable resource. Keys without a case, biology among them, share the
     * default with null.
     */
    private static int progressDrawable(String subject) {
        if (subject == null) return 2131231087;
        switch (subject) {
            case "math": return 2131231296;
            case "physics": return 2131231297;
            case "chemistry": return 2131231294;
            case "geology": return 2131231295;
            default: return 2131231087;
        }
    }

    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task with the old one
        // cleared, so Back does not return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }
}
