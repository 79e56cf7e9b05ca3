/*
 * Inflates the live match layout and resolves all its views in one pass, so the observers of the
 * match screen share one object instead of searching the tree. The private constructor makes
 * inflate the only way to build one, and inflate always hands it the layout's RelativeLayout root.
 * Role-name fields are filled last, from fields already resolved, so each pair holds one
 * reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of the live match screen (fragment_competition_match) that CompetitionFragment and its
 * observers drive. The observers name some views by role: loadingLayout, waitingLayout,
 * questionWebView, answerLayout, ownProgressBar and opponentProgressBar hold the same views as
 * loadingOverlay, waitingPanel, webView, answerPanel, timerBar and timerBarSecondary.
 */
public final class FragmentCompetitionBinding {
    public final RelativeLayout root;
    public final RelativeLayout contentLayout;
    public final LinearLayout bottomBar;
    public final ImageView backButton;
    public final ShapeableImageView playerAvatar;
    public final TextView playerName;
    public final TextView myScoreText;
    public final ShapeableImageView opponentAvatar;
    public final TextView opponentName;
    public final TextView opponentScoreText;
    public final ProgressBar timerBar;
    public final ProgressBar timerBarSecondary;
    public final TextView counterText;
    public final TextView countdownText;
    public final RelativeLayout loadingOverlay;
    public final LottieAnimationView loadingAnimation;
    public final TextView loadingText;
    public final LinearLayout waitingPanel;
    public final LottieAnimationView waitingAnimation;
    public final TextView statusText;
    public final TextView statusSubText;
    public final LinearLayout questionLayout;
    public final TextView questionLabel;
    public final TextView progressLabel;
    public final WebView webView;
    public final RelativeLayout answerPanel;
    public final LinearLayout footerLayout;
    public final Button answerButton0;
    public final ImageView answerIcon0;
    public final ImageView answerMark0;
    public final Button answerButton1;
    public final ImageView answerIcon1;
    public final ImageView answerMark1;
    public final Button answerButton2;
    public final ImageView answerIcon2;
    public final ImageView answerMark2;
    public final Button answerButton3;
    public final ImageView answerIcon3;
    public final ImageView answerMark3;
    public final RelativeLayout loadingLayout;
    public final LinearLayout waitingLayout;
    public final WebView questionWebView;
    public final RelativeLayout answerLayout;
    public final ProgressBar ownProgressBar;
    public final ProgressBar opponentProgressBar;

    /**
     * Private so that only inflate, which knows where the inflated root ended up, can supply it.
     */
    private FragmentCompetitionBinding(RelativeLayout root) {
        this.root = root;
        // Each explicit cast fails with ClassCastException at bind time if the view under that id
        // has another type; an absent id gives null, which the cast lets through.
        contentLayout = (RelativeLayout) root.findViewById(R.id.comp_content);
        bottomBar = (LinearLayout) root.findViewById(R.id.comp_bottom_bar);
        backButton = (ImageView) root.findViewById(R.id.comp_back);
        playerAvatar = (ShapeableImageView) root.findViewById(R.id.comp_player_avatar);
        playerName = (TextView) root.findViewById(R.id.comp_player_name);
        myScoreText = (TextView) root.findViewById(R.id.comp_my_score);
        opponentAvatar = (ShapeableImageView) root.findViewById(R.id.comp_opponent_avatar);
        opponentName = (TextView) root.findViewById(R.id.comp_opponent_name);
        opponentScoreText = (TextView) root.findViewById(R.id.comp_opponent_score);
        // Two separate ProgressBars: this one under comp_timer_bar and the second under
        // comp_timer_bar_opponent, so the two can show different values.
        timerBar = (ProgressBar) root.findViewById(R.id.comp_timer_bar);
        timerBarSecondary = (ProgressBar) root.findViewById(R.id.comp_timer_bar_opponent);
        counterText = (TextView) root.findViewById(R.id.comp_counter);
        countdownText = (TextView) root.findViewById(R.id.comp_countdown);
        loadingOverlay = (RelativeLayout) root.findViewById(R.id.comp_loading);
        loadingAnimation = (LottieAnimationView) root.findViewById(R.id.comp_loading_animation);
        loadingText = (TextView) root.findViewById(R.id.comp_loading_text);
        waitingPanel = (LinearLayout) root.findViewById(R.id.comp_waiting);
        waitingAnimation = (LottieAnimationView) root.findViewById(R.id.comp_waiting_animation);
        statusText = (TextView) root.findViewById(R.id.comp_status);
        statusSubText = (TextView) root.findViewById(R.id.comp_status_sub);
        questionLayout = (LinearLayout) root.findViewById(R.id.comp_question);
        questionLabel = (TextView) root.findViewById(R.id.comp_question_label);
        progressLabel = (TextView) root.findViewById(R.id.comp_progress_label);
        webView = (WebView) root.findViewById(R.id.comp_question_web);
        answerPanel = (RelativeLayout) root.findViewById(R.id.comp_answers);
        footerLayout = (LinearLayout) root.findViewById(R.id.comp_footer);
        // Each of the four answer slots, 0 to 3, resolves three views in the same order: button,
        // icon and mark.
        answerButton0 = (Button) root.findViewById(R.id.comp_answer_0);
        answerIcon0 = (ImageView) root.findViewById(R.id.comp_answer_icon_0);
        answerMark0 = (ImageView) root.findViewById(R.id.comp_answer_mark_0);
        answerButton1 = (Button) root.findViewById(R.id.comp_answer_1);
        answerIcon1 = (ImageView) root.findViewById(R.id.comp_answer_icon_1);
        answerMark1 = (ImageView) root.findViewById(R.id.comp_answer_mark_1);
        answerButton2 = (Button) root.findViewById(R.id.comp_answer_2);
        answerIcon2 = (ImageView) root.findViewById(R.id.comp_answer_icon_2);
        answerMark2 = (ImageView) root.findViewById(R.id.comp_answer_mark_2);
        answerButton3 = (Button) root.findViewById(R.id.comp_answer_3);
        answerIcon3 = (ImageView) root.findViewById(R.id.comp_answer_icon_3);
        answerMark3 = (ImageView) root.findViewById(R.id.comp_answer_mark_3);
        // The role names are assigned after their source fields because they read final fields
        // already set; moving these lines above the lookups would not compile, since a final field
        // cannot be read before it is assigned.
        loadingLayout = loadingOverlay;
        waitingLayout = waitingPanel;
        questionWebView = webView;
        answerLayout = answerPanel;
        ownProgressBar = timerBar;
        opponentProgressBar = timerBarSecondary;
    }

    /**
     * With attach true the inflater adds the layout to parent and returns parent itself, so the
     * new root is taken as parent's last child; with attach false the returned view is the root.
     */
    public static FragmentCompetitionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.fragment_competition_match, parent, attach);
        // For example, a parent with two children gets a third on attach, and getChildAt(2)
        // returns it. attach true needs a non-null parent, and the layout root must be a
        // RelativeLayout or the cast throws.
        return new FragmentCompetitionBinding((RelativeLayout) (attach ? parent.getChildAt(parent.getChildCount() - 1) : view));
    }
}
