/*
 * Shows another student's public profile. onCreate checks each required view in a chain and throws
 * a NullPointerException naming the first missing id. It then builds the binding, reads the
 * "student_id" extra and reports a "public_profile_viewed" telemetry event. Next it queues the
 * profile request with a LiveDataCallback holding profileData, shows the loading animation and
 * observes profileData through an ObserverDispatcher; the follower and following tabs get the same
 * student id for their click listeners. showLoading switches between the animation and the scroll
 * content, updateFollowButton restyles the follow button and rewrites the follower count from
 * followerCount, and updateNewsMutedState sets the muted-news label from a profile.
 */
package com.fenlenor.android.view.activity;

import app.api.callback.HomeRepository;
import app.handlers.FollowTabClickListener;
import app.handlers.ObserverDispatcher;
import app.handlers.ClickHandler2;
import layouts.OtherProfileBinding;
import app.analytics.LiveDataCallback;

import views.ViewFinder;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenlenor.android.R;
import com.fenlenor.android.model.OtherStudentProfile;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.widget.ProfileOverviewView;
import com.fenlenor.android.view.widget.WeeklyXpChartView;

import info.hoang8f.widget.FButton;

public class OtherPersonProfileActivity extends BaseScreenActivity {

    /**
     * Built in onCreate only after every required view is found; the other methods use it without
     * a null check, so they must run after onCreate has completed.
     */
    public OtherProfileBinding binding;
    // The decompiled click listeners read this constant before each action; it is always 0.
    public static final int unusedZero = 0;
    /**
     * Created in onCreate; its api field issues the profile request for the student id.
     */
    public HomeRepository profileController;
    /**
     * Passed to the request's LiveDataCallback and observed by this activity in onCreate, linking
     * the network response to the screen.
     */
    public final MutableLiveData profileData = new MutableLiveData();
    public String statusText = "";
    /**
     * Written by updateFollowButton into the followers count text, whichever button style is
     * applied.
     */
    public int followerCount = 0;
    public final MutableLiveData followingData = new MutableLiveData();
    public final MutableLiveData statsData = new MutableLiveData();

    /**
     * Returns false to the base class; onCreate calls AppUtils.enableEdgeToEdge itself and applies
     * the insets.
     */
    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        // Inflated without a parent so it can become the content view once all checks pass.
        View root = getLayoutInflater().inflate(2131558444, null, false);
        // Id of the view currently looked up; reported when it is missing from the layout.
        int missingId = 2131361879;
        // Each lookup first stores its id in missingId, so a failed lookup leaves exactly that id
        // for the error at the end.
        LottieAnimationView loadingView = (LottieAnimationView) ViewFinder.findChildViewById(root, 2131361879);
        if (loadingView != null) {
            missingId = 2131361934;
            FButton followButton = (FButton) ViewFinder.findChildViewById(root, 2131361934);
            if (followButton != null) {
                missingId = 2131362185;
                RelativeLayout topLayout = (RelativeLayout) ViewFinder.findChildViewById(root, 2131362185);
                if (topLayout != null) {
                    missingId = 2131362210;
                    ImageView backButton = (ImageView) ViewFinder.findChildViewById(root, 2131362210);
                    if (backButton != null) {
                        missingId = 2131362226;
                        ShapeableImageView avatarView = (ShapeableImageView) ViewFinder.findChildViewById(root,
                                2131362226);
                        if (avatarView != null) {
                            missingId = 2131362285;
                            // Presence check only; this LinearLayout is not kept in the binding.
                            if ((LinearLayout) ViewFinder.findChildViewById(root, 2131362285) != null) {
                                missingId = 2131362286;
                                LinearLayout followingTab = (LinearLayout) ViewFinder.findChildViewById(root,
                                        2131362286);
                                if (followingTab != null) {
                                    missingId = 2131362287;
                                    LinearLayout followersTab = (LinearLayout) ViewFinder.findChildViewById(root,
                                            2131362287);
                                    if (followersTab != null) {
                                        // The inflated root must be a RelativeLayout or this cast
                                        // throws ClassCastException.
                                        RelativeLayout rootView = (RelativeLayout) root;
                                        missingId = 2131362562;
                                        RelativeLayout contentLayout = (RelativeLayout) ViewFinder
                                                .findChildViewById(root, 2131362562);
                                        if (contentLayout != null) {
                                            missingId = 2131362565;
                                            WeeklyXpChartView weeklyXpChart = (WeeklyXpChartView) ViewFinder
                                                    .findChildViewById(root, 2131362565);
                                            if (weeklyXpChart != null) {
                                                missingId = 2131362584;
                                                ProfileOverviewView overviewView = (ProfileOverviewView) ViewFinder
                                                        .findChildViewById(root, 2131362584);
                                                if (overviewView != null) {
                                                    missingId = 2131362731;
                                                    ScrollView scrollView = (ScrollView) ViewFinder
                                                            .findChildViewById(root, 2131362731);
                                                    if (scrollView != null) {
                                                        missingId = 2131362872;
                                                        TextView followersCountText = (TextView) ViewFinder
                                                                .findChildViewById(root, 2131362872);
                                                        if (followersCountText != null) {
                                                            missingId = 2131362873;
                                                            TextView followingCountText = (TextView) ViewFinder
                                                                    .findChildViewById(root, 2131362873);
                                                            if (followingCountText != null) {
                                                                missingId = 2131362885;
                                                                TextView nameText = (TextView) ViewFinder
                                                                        .findChildViewById(root, 2131362885);
                                                                if (nameText != null) {
                                                                    missingId = 2131362897;
                                                                    TextView detailText = (TextView) ViewFinder
                                                                            .findChildViewById(root, 2131362897);
                                                                    if (detailText != null) {
                                                                        missingId = 2131362898;
                                                                        TextView newsMutedText = (TextView) ViewFinder
                                                                                .findChildViewById(root, 2131362898);
                                                                        if (newsMutedText != null) {
                                                                            missingId = 2131362971;
                                                                            // Presence checks only for this TextView and the
                                                                            // next one; neither is kept in the binding.
                                                                            if ((TextView) ViewFinder.findChildViewById(
                                                                                    root, 2131362971) != null) {
                                                                                missingId = 2131363004;
                                                                                if ((TextView) ViewFinder
                                                                                        .findChildViewById(root,
                                                                                                2131363004) != null) {
                                                                                    // Reached only when every lookup found its view.
                                                                                    binding = new OtherProfileBinding(
                                                                                            rootView, loadingView,
                                                                                            followButton, topLayout,
                                                                                            backButton, avatarView,
                                                                                            followingTab, followersTab,
                                                                                            contentLayout, weeklyXpChart,
                                                                                            overviewView, scrollView,
                                                                                            followersCountText,
                                                                                            followingCountText, nameText,
                                                                                            detailText, newsMutedText);
                                                                                    setContentView(rootView);

                                                                                    // Edge-to-edge is enabled here, with the top inset
                                                                                    // on the root layout and the bottom inset on the
                                                                                    // binding's bottomBar.
                                                                                    AppUtils.enableEdgeToEdge(this);
                                                                                    AppUtils.addTopInset(
                                                                                            binding.rootLayout);
                                                                                    AppUtils.addBottomInset(
                                                                                            binding.bottomBar);
                                                                                    // ClickHandler2 receives a selector value, 4 here,
                                                                                    // together with this activity.
                                                                                    binding.backButton.setOnClickListener(
                                                                                            new ClickHandler2(4,
                                                                                                    this));
                                                                                    // The value is -1 when the extra is missing, and -1
                                                                                    // is then passed unchanged to telemetry, the API
                                                                                    // call and both tab listeners.
                                                                                    int studentId = getIntent()
                                                                                            .getIntExtra("student_id", -1);
                                                                                    // The array alternates keys and values: profile_type
                                                                                    // is "other", target_user_id is the student id and
                                                                                    // entry_point is "profile_link".
                                                                                    Telemetry.reportEvent(
                                                                                            "public_profile_viewed",
                                                                                            Telemetry.mapOf(new Object[]{
                                                                                                    "profile_type", "other",
                                                                                                    "target_user_id",
                                                                                                    studentId,
                                                                                                    "entry_point",
                                                                                                    "profile_link"
                                                                                            }));
                                                                                    profileController =
                                                                                            new HomeRepository(this);
                                                                                    LiveData profileLiveData = profileData;
                                                                                    // The request is queued before the observer is
                                                                                    // registered. LiveData hands an observer its latest
                                                                                    // value once the observer is active, so a response
                                                                                    // that arrives first is still delivered.
                                                                                    profileController.api
                                                                                            .getOtherStudentProfile(studentId)
                                                                                            .enqueue(new LiveDataCallback(profileData));
                                                                                    // Loading is shown before the observer is
                                                                                    // registered, so the spinner is up while the request
                                                                                    // is pending.
                                                                                    showLoading(Boolean.TRUE);
                                                                                    // The observer is tied to this activity's lifecycle,
                                                                                    // so it stops receiving updates once the activity is
                                                                                    // destroyed.
                                                                                    profileLiveData.observe(this,
                                                                                            new ObserverDispatcher(2,
                                                                                                    this));
                                                                                    // Both tab listeners get the student id; the last
                                                                                    // argument, 0 for the followers tab and 1 for the
                                                                                    // following tab, tells them apart.
                                                                                    binding.followersTab
                                                                                            .setOnClickListener(
                                                                                                    new FollowTabClickListener(
                                                                                                            this, studentId,
                                                                                                            0));
                                                                                    binding.followingTab
                                                                                            .setOnClickListener(
                                                                                                    new FollowTabClickListener(
                                                                                                            this, studentId,
                                                                                                            1));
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
            }
        }
        // missingId holds the id of the lookup that returned null; its resource name goes into the
        // exception message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * loading is a boxed Boolean, so a null argument throws NullPointerException on unboxing. True
     * shows the animation and hides the content; false does the reverse.
     */
    public final void showLoading(Boolean loading) {
        if (loading.booleanValue()) {
            // The animation asset is set on every call, and it is cancelled before play so an
            // animation already running is started again rather than left mid-way.
            binding.loadingView.setAnimation("loading_circle_color.json");
            binding.loadingView.cancelAnimation();
            binding.loadingView.playAnimation();
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.contentScroll.setVisibility(View.GONE);
            return;
        }
        binding.contentScroll.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
    }

    /**
     * Both branches apply the same font asset, shadow height 10 and corner radius 48; they differ
     * in icon, padding, colours and label text.
     */
    public final void updateFollowButton(boolean following) {
        if (following) {
            FButton button = binding.followButton;
            button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ISFNRegular.ttf"));
            // The followed style has no icon, so the compound drawables and their padding are
            // cleared.
            button.setCompoundDrawables(null, null, null, null);
            button.setCompoundDrawablePadding(0);
            // The padding is cleared so no leftover icon offset from the
            // not-followed style remains.
            button.setFButtonPadding(0, 0, 0, 0);
            button.setShadowEnabled(true);
            button.setShadowHeight(10);
            button.setCornerRadius(48);
            button.setTextColor(getResources().getColor(R.color.btnTextColor));
            button.setButtonColor(getResources().getColor(R.color.now_following_btn_color));
            button.setShadowColor(getResources().getColor(R.color.now_following_btn_shadow_color));
            binding.followButton.setText("دنبال شده");
        } else {
            // When the drawable is null, no icon is set and the button's padding is left as it
            // was.
            Drawable drawable = getResources().getDrawable(R.drawable.follow_icon);
            FButton button = binding.followButton;
            button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ISFNRegular.ttf"));
            if (drawable != null) {
                // setCompoundDrawables draws the drawable at its own bounds, so they are set to
                // its intrinsic size first; without bounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                button.setCompoundDrawables(null, null, drawable, null);
                // The icon goes in the right slot. The drawable padding of -320 and the right
                // button padding of 330 are applied together, and the followed style resets both
                // to 0.
                button.setCompoundDrawablePadding(-320);
                button.setFButtonPadding(0, 0, 330, 0);
            }
            button.setShadowEnabled(true);
            button.setShadowHeight(10);
            button.setCornerRadius(48);
            button.setTextColor(getResources().getColor(R.color.white));
            button.setButtonColor(getResources().getColor(R.color.btn_color));
            button.setShadowColor(getResources().getColor(R.color.btn_shadow_color));
            binding.followButton.setText("دنبال کردن");
        }
        // The follower count is refreshed from followerCount after either style, so the field must
        // already hold the new value when this is called.
        binding.followersCountText.setText(String.valueOf(followerCount));
    }

    /**
     * The label is visible only when is_followed_by_viewer is true and student_id is below
     * 2000000. A followed profile with id 1999999 shows it, while id 2000000 or any unfollowed
     * profile hides it. The argument must not be null.
     */
    public final void updateNewsMutedState(OtherStudentProfile otherStudentProfile) {
        binding.newsMutedView.setVisibility((!otherStudentProfile.is_followed_by_viewer || otherStudentProfile.student_id >= 2000000L) ? View.GONE : View.VISIBLE);
        // The text is chosen from news_muted even while the view is hidden, so it is already
        // correct if the view becomes visible later.
        binding.newsMutedView.setText(otherStudentProfile.news_muted ? R.string.profile_news_muted : R.string.profile_news_unmuted);
    }
}
