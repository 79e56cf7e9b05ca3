/*
 * Gathers every view of the league page into one object that the page's observers share.
 * Twenty-seven views arrive from LeagueFragment. The constructor then searches the same root for
 * the stage strip and two more views, and adds second names for three of the passed views, so each
 * observer can use its own naming. Because those searches run during construction, root must
 * already hold the inflated league layout when the binding is made.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;

import info.hoang8f.widget.FButton;

/**
 * The views of the league page. LeagueFragment passes the league views it looks up; the exam stage
 * strip and the other views that the league's observers fill are looked up here from the same root.
 */
public final class LeagueBinding {
    public final RelativeLayout root;
    public final LottieAnimationView loadingAnimation;
    public final RelativeLayout collapsiblePanel;
    public final ImageView rankChangeIcon;
    public final TextView emptyMessage;
    public final FButton emptyActionButton;
    public final LottieAnimationView emptyAnimation;
    public final LinearLayout emptyStateLayout;
    public final TextView emptyTitle;
    public final NestedScrollView joinPromptScroll;
    public final TextView rankLabel;
    public final FButton joinButton;
    public final TextView headerText;
    public final RelativeLayout contentLayout;
    public final RelativeLayout summaryCard;
    public final RelativeLayout footerLayout;
    public final LinearLayout leaderboardLayout;
    public final RecyclerView topUsersList;
    public final RecyclerView leaderboardList;
    public final TextView headerTitle;
    public final TextView headerSubtitle;
    public final TextView infoText;
    public final TextView scoreText;
    public final TextView rankChangeText;
    public final TextView rankChangeBadge;
    public final TextView daysToExamText;
    public final TextView daysToExamBadge;

    /**
     * Fields from here down are never passed in: each is either found under root or is a second
     * name for a view already stored above.
     */
    public final View stagePanel;
    public final View stageHeader;
    public final View stagePicker;
    public final TextView stageTitle;
    public final TextView stageSubtitle;
    public final TextView stageHint;
    public final RecyclerView stageList;
    public final RecyclerView rankList;
    public final View placeholder;
    public final TextView friendsLineText;
    public final View emptyStateView;
    public final View contentView;

    /**
     * Parameter order is the contract; many neighbours share a type, such as the run of TextViews
     * from headerTitle to daysToExamBadge, so a swapped pair would compile and bind the wrong
     * views.
     */
    public LeagueBinding(RelativeLayout root, LottieAnimationView loadingAnimation,
            RelativeLayout collapsiblePanel, ImageView rankChangeIcon, TextView emptyMessage,
            FButton emptyActionButton, LottieAnimationView emptyAnimation, LinearLayout emptyStateLayout,
            TextView emptyTitle, NestedScrollView joinPromptScroll, TextView rankLabel, FButton joinButton,
            TextView headerText, RelativeLayout contentLayout, RelativeLayout summaryCard,
            RelativeLayout footerLayout, LinearLayout leaderboardLayout, RecyclerView topUsersList,
            RecyclerView leaderboardList, TextView headerTitle, TextView headerSubtitle, TextView infoText,
            TextView scoreText, TextView rankChangeText, TextView rankChangeBadge, TextView daysToExamText,
            TextView daysToExamBadge) {
        this.root = root;
        this.loadingAnimation = loadingAnimation;
        this.collapsiblePanel = collapsiblePanel;
        this.rankChangeIcon = rankChangeIcon;
        this.emptyMessage = emptyMessage;
        this.emptyActionButton = emptyActionButton;
        this.emptyAnimation = emptyAnimation;
        this.emptyStateLayout = emptyStateLayout;
        this.emptyTitle = emptyTitle;
        this.joinPromptScroll = joinPromptScroll;
        this.rankLabel = rankLabel;
        this.joinButton = joinButton;
        this.headerText = headerText;
        this.contentLayout = contentLayout;
        this.summaryCard = summaryCard;
        this.footerLayout = footerLayout;
        this.leaderboardLayout = leaderboardLayout;
        this.topUsersList = topUsersList;
        this.leaderboardList = leaderboardList;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.infoText = infoText;
        this.scoreText = scoreText;
        this.rankChangeText = rankChangeText;
        this.rankChangeBadge = rankChangeBadge;
        this.daysToExamText = daysToExamText;
        this.daysToExamBadge = daysToExamBadge;
        // These lookups use findViewById directly, so an id the inflated layout lacks leaves its
        // field null instead of failing here; the generic return is cast to each field's type at
        // assignment.
        stagePanel = root.findViewById(R.id.league_stage_panel);
        stageHeader = root.findViewById(R.id.league_stage_header);
        stagePicker = root.findViewById(R.id.league_stage_picker);
        stageTitle = root.findViewById(R.id.league_stage_title);
        stageSubtitle = root.findViewById(R.id.league_stage_subtitle);
        stageHint = root.findViewById(R.id.league_stage_hint);
        // The stage list is a separate RecyclerView found by its own id, distinct from the
        // leaderboard list passed in.
        stageList = root.findViewById(R.id.league_stage_list);
        // One list: the observers fill rankList, while LeaderboardObserver keeps the place and
        // showJoinPrompt clears the scroll listeners on leaderboardList.
        rankList = leaderboardList;
        // Like the stage views, these two are searched under root and are null when the id is
        // absent from the layout.
        placeholder = root.findViewById(R.id.league_rank_placeholder);
        friendsLineText = root.findViewById(R.id.league_friends_line);
        // ExamProgressObserver names the empty state and the content by these names.
        emptyStateView = emptyStateLayout;
        contentView = contentLayout;
    }
}
