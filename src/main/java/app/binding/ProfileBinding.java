/*
 * Inflates the profile layout and binds its views for ProfileFragment and its observers. inflate
 * creates the view tree, optionally adds it to the parent, and hands it to the private
 * constructor, which searches it once and stores each view. One view, the exam button, is
 * published under two names. getRoot returns the top view for the fragment to return or attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;
import com.github.mikephil.charting.charts.BarChart;

/** The views of the signed-in user's profile page (fragment_profile), as ProfileFragment binds them. */
public final class ProfileBinding {
    public final RelativeLayout root;
    public final View topBar;
    public final ImageView backButton;
    public final TextView tabActionButton;
    public final NestedScrollView scrollView;
    public final LottieAnimationView loadingView;
    public final LinearLayout contentLayout;
    public final ImageView avatarImage;
    public final TextView nameText;
    public final View nameLoading;
    public final TextView infoText;
    public final View headerButton;
    public final View followersButton;
    public final TextView followersCount;
    public final View followingButton;
    public final TextView followingCount;
    public final TextView streakText;
    public final TextView xpText;
    public final TextView examTitle;
    public final ImageView examIcon;
    public final TextView actionButton;
    public final TextView studyTimeText;
    public final TextView studyTimeLabel;
    public final TextView cohortText;
    public final BarChart weeklyChart;
    public final TextView suggestionsTitle;
    public final RecyclerView suggestionsList;
    public final TextView suggestionsAction;

    /**
     * Private, so the only way to build a binding is inflate, which guarantees the view passed
     * here came from the profile layout.
     */
    private ProfileBinding(View view) {
        root = (RelativeLayout) view;
        // These lookups have no null check: an id the layout lacks leaves its field null, and a
        // view of another class throws ClassCastException at this assignment.
        topBar = view.findViewById(R.id.profile_top_bar);
        backButton = view.findViewById(R.id.profile_back_button);
        tabActionButton = view.findViewById(R.id.profile_tab_action);
        scrollView = view.findViewById(R.id.profile_scroll);
        loadingView = view.findViewById(R.id.profile_loading);
        contentLayout = view.findViewById(R.id.profile_content);
        avatarImage = view.findViewById(R.id.profile_avatar);
        nameText = view.findViewById(R.id.profile_name);
        nameLoading = view.findViewById(R.id.profile_name_loading);
        infoText = view.findViewById(R.id.profile_info);
        headerButton = view.findViewById(R.id.profile_header_button);
        followersButton = view.findViewById(R.id.profile_followers_button);
        followersCount = view.findViewById(R.id.profile_followers_count);
        followingButton = view.findViewById(R.id.profile_following_button);
        followingCount = view.findViewById(R.id.profile_following_count);
        streakText = view.findViewById(R.id.profile_streak);
        xpText = view.findViewById(R.id.profile_xp);
        // One view, the exam button: ProfileObserver sets its title and listener as examTitle, and
        // the exam icon's listener clicks it as actionButton.
        examTitle = view.findViewById(R.id.profile_action_button);
        examIcon = view.findViewById(R.id.profile_exam_icon);
        // actionButton is assigned after examTitle so it copies an already found reference rather
        // than null; moving this line above the lookup would leave it null.
        actionButton = examTitle;
        studyTimeText = view.findViewById(R.id.profile_study_time);
        studyTimeLabel = view.findViewById(R.id.profile_study_time_label);
        cohortText = view.findViewById(R.id.profile_cohort);
        weeklyChart = view.findViewById(R.id.profile_weekly_chart);
        suggestionsTitle = view.findViewById(R.id.profile_suggestions_title);
        suggestionsList = view.findViewById(R.id.profile_suggestions_list);
        suggestionsAction = view.findViewById(R.id.profile_suggestions_action);
    }

    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so LayoutInflater can build layout params for the root from the
        // XML, while false keeps it from being attached yet.
        View view = inflater.inflate(R.layout.fragment_profile, parent, false);
        // Attaching is done here by hand when asked, so parent may be null only when
        // attachToParent is false; otherwise addView is called on it.
        if (attachToParent) parent.addView(view);
        return new ProfileBinding(view);
    }

    /**
     * Returns the same RelativeLayout that was inflated, whether or not it was attached to a
     * parent.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
