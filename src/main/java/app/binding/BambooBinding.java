/*
 * Looks up every view of the bamboo screen once from an already inflated root and keeps them in
 * final fields, so a screen reads views through the binding instead of making repeated
 * findViewById calls.
 */
package app.binding;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import info.hoang8f.widget.FButton;

/** Views of the bamboo (streak) screen, activity_bamboo. */
public final class BambooBinding {
    /**
     * The caller inflates the layout and passes its root; the binding never inflates.
     */
    public final View root;
    public final ImageView backButton;
    public final ImageView previousMonthButton;
    public final ImageView nextMonthButton;
    public final TextView statsTitleText;
    public final ShimmerFrameLayout shimmerLayout;
    public final GridView gridView;
    public final TextView streakCountText;
    public final TextView streakMessageText;
    public final TextView nextGoalLabel;
    public final LinearLayout nextGoalContainer;
    public final TextView previousGoalText;
    public final TextView nextGoalText;
    public final ProgressBar progressBar;
    public final TextView progressLabel;
    public final LinearLayout rewardSection;
    public final View rewardFooter;
    public final TextView rewardTitleText;
    public final TextView rewardStatusText;
    public final ImageView rewardIcon;
    public final FButton claimButton;

    /**
     * Each lookup searches root and its descendants; an id missing from the layout leaves its
     * field null instead of failing.
     */
    public BambooBinding(View root) {
        this.root = root;
        // The R class is fully qualified because this package differs from the app's own package.
        backButton = root.findViewById(com.fenlenor.android.R.id.bambooBack);
        previousMonthButton = root.findViewById(com.fenlenor.android.R.id.bambooPreviousMonth);
        nextMonthButton = root.findViewById(com.fenlenor.android.R.id.bambooNextMonth);
        statsTitleText = root.findViewById(com.fenlenor.android.R.id.bambooMonthTitle);
        // findViewById is generic, so each assignment casts implicitly; a view whose layout type
        // does not match the field throws ClassCastException here.
        shimmerLayout = root.findViewById(com.fenlenor.android.R.id.bambooShimmer);
        // The grid shows cells only once the screen gives it an adapter; the binding sets none.
        gridView = root.findViewById(com.fenlenor.android.R.id.bambooGrid);
        streakCountText = root.findViewById(com.fenlenor.android.R.id.bambooStreakCount);
        streakMessageText = root.findViewById(com.fenlenor.android.R.id.bambooStreakMessage);
        nextGoalLabel = root.findViewById(com.fenlenor.android.R.id.bambooNextGoalLabel);
        nextGoalContainer = root.findViewById(com.fenlenor.android.R.id.bambooNextGoalContainer);
        previousGoalText = root.findViewById(com.fenlenor.android.R.id.bambooPreviousGoal);
        nextGoalText = root.findViewById(com.fenlenor.android.R.id.bambooNextGoal);
        progressBar = root.findViewById(com.fenlenor.android.R.id.bambooProgress);
        progressLabel = root.findViewById(com.fenlenor.android.R.id.bambooProgressLabel);
        rewardSection = root.findViewById(com.fenlenor.android.R.id.bambooRewardSection);
        // rewardFooter is typed as a plain View, so any view type in the layout fits it.
        rewardFooter = root.findViewById(com.fenlenor.android.R.id.bambooRewardFooter);
        rewardTitleText = root.findViewById(com.fenlenor.android.R.id.bambooRewardTitle);
        rewardStatusText = root.findViewById(com.fenlenor.android.R.id.bambooRewardStatus);
        rewardIcon = root.findViewById(com.fenlenor.android.R.id.bambooRewardIcon);
        claimButton = root.findViewById(com.fenlenor.android.R.id.bambooClaim);
    }
}
