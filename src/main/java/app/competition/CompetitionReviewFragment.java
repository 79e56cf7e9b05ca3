/*
 * Shows the review screen for one competition match. The two players' names, scores and avatars
 * come from the fragment arguments and the session cache, and the review itself is then requested
 * from the server by match id. onCreateView binds the views and hands off to setUpViews, which
 * puts the screen into a loading state. The request's result reaches ObserverDispatcher through a
 * MutableLiveData that is tied to the view's lifecycle. showAccessDenied and showEmpty leave the
 * screen, highlightSelected redraws the indicator dots, and onViewCreated subscribes the fragment
 * to the report_question event.
 */
package app.competition;

import app.analytics.LiveDataCallback;

import app.api.callback.HomeRepository;

import app.binding.CompetitionReviewBinding;

import app.events.EventBus;

import app.handlers.ControllerRef;

import app.handlers.ObserverDispatcher;

import app.otp.ReportListenerWrapper;

import app.toast.MessageToaster;

import views.ViewFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenlenor.android.R;
import com.fenlenor.android.model.ProfileUser;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;

import java.util.List;

public class CompetitionReviewFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView. A null check on it, as in showEmpty, tells
     * whether the view still exists.
     */
    public CompetitionReviewBinding binding;
    /**
     * Created anew each time the view is set up; its api field issues the review request.
     */
    public HomeRepository repository;
    /**
     * Read from the match_id argument. A null value means there is nothing to load, and the screen
     * is left at once.
     */
    public String matchId;
    public List entries;

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(2131558485, null, false);
        // Always holds the id currently being looked up, so that when a lookup fails the code
        // after the nested checks can name that view.
        int missingId = 2131361950;
        TextView actionText = (TextView) ViewFinder.findChildViewById(view, 2131361950);
        if (actionText != null) {
            missingId = 2131362066;
            LinearLayout indicatorLayout = (LinearLayout) ViewFinder.findChildViewById(view, 2131362066);
            if (indicatorLayout != null) {
                missingId = 2131362210;
                ImageView backImage = (ImageView) ViewFinder.findChildViewById(view, 2131362210);
                if (backImage != null) {
                    missingId = 2131362227;
                    ShapeableImageView leftAvatar = (ShapeableImageView) ViewFinder.findChildViewById(view, 2131362227);
                    if (leftAvatar != null) {
                        missingId = 2131362228;
                        ShapeableImageView rightAvatar = (ShapeableImageView) ViewFinder.findChildViewById(view, 2131362228);
                        if (rightAvatar != null) {
                            missingId = 2131362308;
                            LottieAnimationView loadingView = (LottieAnimationView) ViewFinder.findChildViewById(view, 2131362308);
                            if (loadingView != null) {
                                missingId = 2131362491;
                                ViewPager2 questionPager = (ViewPager2) ViewFinder.findChildViewById(view, 2131362491);
                                if (questionPager != null) {
                                    missingId = 2131362576;
                                    RelativeLayout overlayLayout = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362576);
                                    if (overlayLayout != null) {
                                        missingId = 2131362579;
                                        // This view and the one two levels further in are only
                                        // checked for presence; neither is passed to the binding.
                                        if (ViewFinder.findChildViewById(view, 2131362579) != null) {
                                            missingId = 2131362580;
                                            if (ViewFinder.findChildViewById(view, 2131362580) != null) {
                                                missingId = 2131362587;
                                                RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362587);
                                                if (contentLayout != null) {
                                                    missingId = 2131362908;
                                                    TextView leftNameText = (TextView) ViewFinder.findChildViewById(view, 2131362908);
                                                    if (leftNameText != null) {
                                                        missingId = 2131362909;
                                                        TextView leftScoreText = (TextView) ViewFinder.findChildViewById(view, 2131362909);
                                                        if (leftScoreText != null) {
                                                            missingId = 2131362911;
                                                            TextView rightNameText = (TextView) ViewFinder.findChildViewById(view, 2131362911);
                                                            if (rightNameText != null) {
                                                                missingId = 2131362912;
                                                                TextView rightScoreText = (TextView) ViewFinder.findChildViewById(view, 2131362912);
                                                                if (rightScoreText != null) {
                                                                    missingId = 2131362925;
                                                                    // The last two lookups are likewise presence checks
                                                                    // only, and they must succeed before the binding is
                                                                    // built.
                                                                    if (ViewFinder.findChildViewById(view, 2131362925) != null) {
                                                                        missingId = 2131362983;
                                                                        if (ViewFinder.findChildViewById(view, 2131362983) != null) {
                                                                            // Reached only when every lookup above succeeded.
                                                                            // The root is cast to RelativeLayout, so the
                                                                            // inflated layout's root must be one.
                                                                            binding = new CompetitionReviewBinding(
                                                                                    (RelativeLayout) view, actionText,
                                                                                    indicatorLayout, backImage, leftAvatar,
                                                                                    rightAvatar, loadingView, questionPager,
                                                                                    overlayLayout, contentLayout, leftNameText,
                                                                                    leftScoreText, rightNameText, rightScoreText);
                                                                            return setUpViews(contentLayout);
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
        // Any failed lookup falls through to here with missingId still set to that view's id. For
        // example, a missing pager leaves the pager's id, and its resource name goes into the
        // exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Fills the bound views, shows the loading state and starts the request. It relies on binding
     * already being set, and it returns the root in every case, even when the match id is absent
     * and the screen is being left.
     */
    private View setUpViews(RelativeLayout contentLayout) {
        AppUtils.addTopInset(contentLayout);
        AppUtils.addBottomInset((RelativeLayout) binding.contentContainer);

        repository =
                new HomeRepository(requireContext());

        // Missing arguments become an empty Bundle, so every lookup below falls back to its
        // default: a null match id, zero for both scores, the default opponent label, and a null
        // opponent avatar.
        Bundle args = getArguments() != null
                ? getArguments()
                : new Bundle();

        matchId = args.getString("match_id");
        // Logs the view with the match id and both scores read from the arguments. With no
        // arguments this sends a null match id and two zeros.
        Telemetry.reportEvent(
                "competition_review_viewed",
                Telemetry.mapOf(
                        "match_id",
                        matchId,
                        "my_score",
                        args.getInt("my_score", 0),
                        "opponent_score",
                        args.getInt("opp_score", 0)
                )
        );
        // ═══════════════════════════════════════════════════
        // لود اطلاعات کاربر فعلی
        // ═══════════════════════════════════════════════════
        ProfileUser currentProfile = SessionCache.currentProfile;

        // Falls back to a fixed label when there is no cached profile or the profile has no first
        // name.
        String myName =
                currentProfile != null && currentProfile.firstName != null
                        ? currentProfile.firstName
                        : "شما";

        // The score shown is the number followed by a fixed suffix; for example, 12 becomes "12 "
        // plus that suffix.
        int myScore =
                args.getInt("my_score", 0);

        ((TextView) binding.myName).setText(myName);
        ((TextView) binding.myScore).setText(myScore + " امتیاز");

        // ═══════════════════════════════════════════════════
        // آواتار من
        // ═══════════════════════════════════════════════════
        if (currentProfile != null &&
                currentProfile.avatar != null &&
                !currentProfile.avatar.isEmpty()) {

            // Runs only for a non-empty avatar. Otherwise the avatar view keeps whatever image the
            // layout gives it.
            com.fenlenor.android.util.AppUtils.loadImageWithGlide(
                    (ShapeableImageView) binding.myAvatar,
                    SessionCache.currentProfile.avatar,
                    R.drawable.loading_animation);
        }


        // ═══════════════════════════════════════════════════
        // لود اطلاعات حریف
        // ═══════════════════════════════════════════════════
        String opponentName =
                args.getString("opp_name", "حریف");

        // getString with a default already covers a missing or null value; this check adds the
        // empty-string case, which also falls back to the label.
        binding.opponentName.setText(
                opponentName == null || opponentName.isEmpty()
                        ? "حریف"
                        : opponentName
        );

        // Formatted the same way as the user's own score, with zero when the argument is missing.
        int opponentScore =
                args.getInt("opp_score", 0);

        ((TextView) binding.opponentScore).setText(
                opponentScore + " امتیاز"
        );

        // ═══════════════════════════════════════════════════
        // آواتار حریف
        // ═══════════════════════════════════════════════════
        String opponentAvatar =
                args.getString("opp_avatar", null);

        // Rejects null, an empty string and the literal text "null", so none of these reach the
        // image loader.
        if (opponentAvatar != null &&
                !opponentAvatar.isEmpty() &&
                !"null".equals(opponentAvatar)) {

            com.fenlenor.android.util.AppUtils.loadImageWithGlide(
                    (ShapeableImageView) binding.opponentAvatar,
                    opponentAvatar,
                    R.drawable.loading_animation);
        }
        ((ImageView) binding.backButton).setOnClickListener(
                new MatchResultClickListener(
                        this,
                        0));
        // The back button and the report button share MatchResultClickListener, told apart by the
        // int passed as its second argument.
        binding.reportButton.setOnClickListener(
                new MatchResultClickListener(
                        this,
                        1));
        ((LottieAnimationView) binding.loadingAnimation).setAnimation("loading_circle_color.json");
        ((LottieAnimationView) binding.loadingAnimation).playAnimation();
        ((RelativeLayout) binding.loadingOverlay).setVisibility(View.VISIBLE);
        ((ViewPager2) binding.pager).setVisibility(View.INVISIBLE);
        // By now the loading overlay is visible and the pager is INVISIBLE, which keeps its layout
        // space. A null match id skips the request and exits through showAccessDenied.
        if (matchId == null) {
            showAccessDenied();
            return binding.root;
        }

        // A new instance per view setup. It is the only link between the request callback below
        // and the observer.
        MutableLiveData liveData =
                new MutableLiveData();

        // Observed with the view's lifecycle owner, so values reach ObserverDispatcher only while
        // the view is at least started, and the observer is removed when the view is destroyed.
        liveData.observe(
                getViewLifecycleOwner(),
                new ObserverDispatcher(
                        5,
                        this
                )
        );

        // enqueue runs the request asynchronously and returns at once. Its callback holds the same
        // liveData instance that is observed above.
        repository.api.getCompetitionReview(matchId).enqueue(
                new LiveDataCallback(
                        liveData
                )
        );

        return binding.root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After the view is gone the fragment no longer holds its views, and callbacks that check
        // binding for null do nothing.
        binding = null;
    }

    @Override
    public final void onViewCreated(
            @NonNull View view,
            Bundle savedInstanceState
    ) {
        // A new ControllerRef is made each time the view is created and is passed, together with
        // this fragment, to the wrapper registered for report_question. The fragment is also given
        // to EventBus.register as its first argument.
        ControllerRef controller = new ControllerRef(10, this);
        EventBus.register(
                this,
                "report_question",
                new ReportListenerWrapper(this, 12, controller)
        );
    }
    /**
     * Does nothing when isAdded() is false; the toast and the back-stack call run only when it holds.
     */
    public final void showAccessDenied() {
        if (!isAdded()) {
            return;
        }

        // A short toast with a fixed message comes before leaving the screen.
        new MessageToaster(
                requireContext(),
                "بازبینی در دسترس نیست",
                Toast.LENGTH_SHORT,
                4
        ).show();

        // popBackStack is asynchronous, so the fragment is removed after this method returns, not
        // during it.
        requireActivity()
                .getSupportFragmentManager()
                .popBackStack();
    }
    /**
     * No review items arrived (or the server holds no such match): the layout's only overlay is
     * the loading one, so the student is told the review is unavailable, as with no match id.
     */
    public final void showEmpty() {
        // Once onDestroyView has run, binding is null and nothing is done.
        if (binding == null) return;
        ((View) binding.reviewPager).setVisibility(View.GONE);
        showAccessDenied();
    }

    /**
     * Marks the dot at position as selected and all the others as unselected. The index i counts
     * every child of the container, whether a FrameLayout or not, but only FrameLayout children
     * that have at least one child get their first child restyled. For example, position 1 over
     * three frames selects the second frame's dot; a position outside the range leaves every dot
     * unselected. It reads binding, so it needs the view to exist.
     */
    public final void highlightSelected(int position) {

        for (int i = 0; i < ((LinearLayout) binding.indicatorContainer).getChildCount(); i++) {

            View child = ((LinearLayout) binding.indicatorContainer).getChildAt(i);

            if (child instanceof FrameLayout) {

                FrameLayout frame = (FrameLayout) child;

                if (frame.getChildCount() > 0) {

                    View dot = frame.getChildAt(0);

                    dot.setBackgroundResource(
                            i == position
                                    ? R.drawable.circle_selected
                                    : R.drawable.circle_unselected
                    );
                }
            }
        }
    }
}
