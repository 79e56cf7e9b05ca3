/*
 * Holds the views of another student's profile screen as final fields, so a built binding can
 * never be pointed at other views. It only groups views: it finds, inflates and listens to
 * nothing, and every value comes from the constructor.
 */
package layouts;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.view.widget.ProfileOverviewView;
import com.fenlenor.android.view.widget.WeeklyXpChartView;
import com.google.android.material.imageview.ShapeableImageView;

import info.hoang8f.widget.FButton;

/** Views of another student's profile screen (OtherPersonProfileActivity), found by the activity. */
public final class OtherProfileBinding {
    public final RelativeLayout rootLayout;
    public final LottieAnimationView loadingView;
    public final FButton followButton;
    public final RelativeLayout topLayout;
    public final ImageView backButton;
    /**
     * ShapeableImageView is Material's ImageView whose outline shape can be set in layout or in
     * code.
     */
    public final ShapeableImageView avatarImage;
    public final LinearLayout followingTab;
    public final LinearLayout followersTab;
    /** The bar at the bottom holding the follow button. */
    public final RelativeLayout bottomBar;
    public final WeeklyXpChartView weeklyXpChart;
    public final ProfileOverviewView overviewView;
    public final ScrollView contentScroll;
    public final TextView followersCountText;
    public final TextView followingCountText;
    public final TextView nameText;
    public final TextView memberSinceText;
    /** Shows whether this student's news is muted; tapping it toggles that. */
    public final TextView newsMutedView;

    /**
     * Stores each view exactly as given, with no lookup or null check, so the caller must pass
     * views already found in the inflated layout, in this parameter order. Swapping two views of
     * the same type, such as the two count TextViews or the two tab LinearLayouts, still compiles
     * but binds the wrong one.
     */
    public OtherProfileBinding(RelativeLayout rootLayout, LottieAnimationView loadingView, FButton followButton,
                               RelativeLayout topLayout, ImageView backButton, ShapeableImageView avatarImage,
                               LinearLayout followingTab, LinearLayout followersTab, RelativeLayout bottomBar,
                               WeeklyXpChartView weeklyXpChart, ProfileOverviewView overviewView,
                               ScrollView contentScroll, TextView followersCountText, TextView followingCountText,
                               TextView nameText, TextView memberSinceText, TextView newsMutedView) {
        this.rootLayout = rootLayout;
        this.loadingView = loadingView;
        this.followButton = followButton;
        this.topLayout = topLayout;
        this.backButton = backButton;
        this.avatarImage = avatarImage;
        this.followingTab = followingTab;
        this.followersTab = followersTab;
        this.bottomBar = bottomBar;
        this.weeklyXpChart = weeklyXpChart;
        this.overviewView = overviewView;
        this.contentScroll = contentScroll;
        this.followersCountText = followersCountText;
        this.followingCountText = followingCountText;
        this.nameText = nameText;
        this.memberSinceText = memberSinceText;
        this.newsMutedView = newsMutedView;
    }
}
