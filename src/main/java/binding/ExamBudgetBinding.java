/*
 * A plain holder of the exam budget screen's views. The constructor stores each view it is given,
 * already found, and looks up only bottomSpacer itself, from root. All fields are final, so a
 * binding keeps no state beyond these references.
 */
package binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import info.hoang8f.widget.FButton;

import ui.FragmentIntroOneBinding;

/** Views of activity_exam_budget, found by ExamBudgetActivity in this order. */
public final class ExamBudgetBinding {
    /**
     * Top of the layout; bottomSpacer is looked up beneath it.
     */
    public final RelativeLayout root;
    public final FButton btnLeave;
    public final LinearLayout budgetBody;
    public final LinearLayout budgetLoadingWrap;
    public final RelativeLayout budgetTopBar;
    public final ImageView examActivityBack;
    /**
     * A nested binding of an included layout, not a view itself.
     */
    public final FragmentIntroOneBinding liveShimmer;
    /**
     * Typed only as View, so callers reach it through View methods or cast it.
     */
    public final View scorePanel;
    public final LinearLayout scorePanelContent;
    public final ProgressBar scorePanelProgress;
    public final LinearLayout scorePanelRefresh;
    public final ScrollView scrollView;
    public final LinearLayout topicDetailCard;
    public final HorizontalScrollView topicListScroll;
    public final LinearLayout topicListStrip;
    public final TextView txtError;
    public final TextView txtScoreCardDesc;
    public final TextView txtScoreCardExplain;
    public final TextView txtScoreCardScore;
    public final TextView txtScoreCardTitle;
    public final TextView txtScoreHint;
    public final TextView txtScoreUpdate;
    public final TextView txtTopicActions;
    public final TextView txtTopicListDesc;
    /** The space under the budget body that WindowInsetsListener grows by the bottom inset. */
    public final View bottomSpacer;

    /**
     * Nine TextView parameters sit side by side, so swapping two of them at the call site still
     * compiles and binds the wrong text.
     */
    public ExamBudgetBinding(RelativeLayout root, FButton btnLeave, LinearLayout budgetBody, LinearLayout budgetLoadingWrap,
            RelativeLayout budgetTopBar, ImageView examActivityBack, FragmentIntroOneBinding liveShimmer, View scorePanel,
            LinearLayout scorePanelContent, ProgressBar scorePanelProgress, LinearLayout scorePanelRefresh,
            ScrollView scrollView, LinearLayout topicDetailCard, HorizontalScrollView topicListScroll,
            LinearLayout topicListStrip, TextView txtError, TextView txtScoreCardDesc, TextView txtScoreCardExplain,
            TextView txtScoreCardScore, TextView txtScoreCardTitle, TextView txtScoreHint, TextView txtScoreUpdate,
            TextView txtTopicActions, TextView txtTopicListDesc) {
        this.root = root;
        this.btnLeave = btnLeave;
        this.budgetBody = budgetBody;
        this.budgetLoadingWrap = budgetLoadingWrap;
        this.budgetTopBar = budgetTopBar;
        this.examActivityBack = examActivityBack;
        this.liveShimmer = liveShimmer;
        this.scorePanel = scorePanel;
        this.scorePanelContent = scorePanelContent;
        this.scorePanelProgress = scorePanelProgress;
        this.scorePanelRefresh = scorePanelRefresh;
        this.scrollView = scrollView;
        this.topicDetailCard = topicDetailCard;
        this.topicListScroll = topicListScroll;
        this.topicListStrip = topicListStrip;
        this.txtError = txtError;
        this.txtScoreCardDesc = txtScoreCardDesc;
        this.txtScoreCardExplain = txtScoreCardExplain;
        this.txtScoreCardScore = txtScoreCardScore;
        this.txtScoreCardTitle = txtScoreCardTitle;
        this.txtScoreHint = txtScoreHint;
        this.txtScoreUpdate = txtScoreUpdate;
        this.txtTopicActions = txtTopicActions;
        this.txtTopicListDesc = txtTopicListDesc;
        // Looked up from root rather than passed in, so it is null when the layout has no view
        // with that id.
        this.bottomSpacer = root.findViewById(com.fenlenor.android.R.id.bottomSpacer);
    }
}
