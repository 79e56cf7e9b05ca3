/*
 * Builds the end-of-match result screen from the fragment arguments. It inflates and binds the
 * layout, then sets colours, title, scores, names, avatar sizes and images, and button styles from
 * the outcome and reason. When a match id and a socket dispatcher are both present, it joins the
 * activity-scoped CompetitionState, observes match info and rematch status, and posts a countdown
 * for the rematch window; otherwise it hides the timer and gives the action button a different
 * listener kind. Hearts come either from a server request observed through LiveData or straight
 * from the arguments through showHeartsState. onDestroyView undoes the bar styling and clears
 * binding, so binding is non-null only while the view exists.
 */
package app.competition;

import androidx.core.view.WindowInsetsControllerCompat;

import app.analytics.LiveDataCallback;

import views.ViewFinder;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import app.api.callback.HomeRepository;
import app.binding.PlacementViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenlenor.android.R;
import com.fenlenor.android.data.MatchSocketDataSource;
import com.fenlenor.android.model.ProfileUser;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.AppUtils;

import dispatch.SocketEventDispatcher;

import info.hoang8f.widget.FButton;


import app.match.CompetitionState;
import app.match.MatchmakingViewModelFactory;

import socket.SocketManager;


import androidx.lifecycle.ViewModelProvider;

public class MatchResultFragment extends Fragment {

    /**
     * Set in onCreateView and nulled in onDestroyView; anything that can run after the view is
     * gone must check it for null.
     */
    public PlacementViewBinding binding;
    /**
     * Cancelled and dropped in onDestroyView so it does not keep running against a destroyed view.
     */
    public ValueAnimator animator;
    public String matchId;
    /**
     * Assigned only on the live path, when a dispatcher and a non-empty match id exist; it stays
     * null otherwise.
     */
    public CompetitionState viewModel;
    /**
     * Starts true and is cleared only on the non-live path in onCreateView.
     */
    public boolean liveMatch = true;
    public boolean finished = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned root itself.
        View root = inflater.inflate(2131558484, null, false);
        // requireView throws on the first missing id, so a layout that lacks a view fails here
        // rather than at a later use.
        FButton firstButton = (FButton) requireView(root, 2131361949);
        FButton secondButton = (FButton) requireView(root, 2131361952);
        // Required by the layout but not kept in the binding
        requireView(root, 2131361978);
        FrameLayout frame = (FrameLayout) requireView(root, 2131362147);
        ImageView icon = (ImageView) requireView(root, 2131362210);
        ShapeableImageView firstAvatar = (ShapeableImageView) requireView(root, 2131362222);
        ShapeableImageView secondAvatar = (ShapeableImageView) requireView(root, 2131362223);
        requireView(root, 2131362281);
        LinearLayout row = (LinearLayout) requireView(root, 2131362290);
        // The inflated root is the RelativeLayout, and it goes into the binding twice: as its root
        // and as one of its views.
        RelativeLayout rootLayout = (RelativeLayout) root;
        TextView firstText = (TextView) requireView(root, 2131362883);
        TextView secondText = (TextView) requireView(root, 2131362884);
        TextView thirdText = (TextView) requireView(root, 2131362896);
        TextView fourthText = (TextView) requireView(root, 2131362906);
        TextView fifthText = (TextView) requireView(root, 2131362907);
        TextView sixthText = (TextView) requireView(root, 2131362911);
        TextView seventhText = (TextView) requireView(root, 2131362956);
        requireView(root, 2131362986);
        requireView(root, 2131362999);
        View indicator = requireView(root, 2131363010);
        binding = new PlacementViewBinding(rootLayout, firstButton, secondButton, frame, icon, firstAvatar,
                secondAvatar, row, rootLayout, firstText, secondText, thirdText, fourthText, fifthText, sixthText,
                seventhText, indicator);

        AppUtils.addTopInset(rootLayout);
        AppUtils.addBottomInset(binding.bottomContainer);

        // With no arguments every value below takes its default: outcome "draw", both scores 0, no
        // match id, no reason.
        Bundle args = this.getArguments() != null ? this.getArguments() : new Bundle();
        String outcome = args.getString("outcome", "draw");
        int myScore = args.getInt("my_score", 0);
        int oppScore = args.getInt("opp_score", 0);
        String oppName = args.getString("opp_name", "حریف");
        String oppAvatar = args.getString("opp_avatar", null);
        String serverOwnAvatar = args.getString("own_avatar", null);
        int hearts = args.getInt("hearts", 0);
        String matchId = args.getString("match_id", null);
        String reason = args.getString("reason", null);

        // Any outcome other than "win" or "draw" counts as a loss; only the two listed reasons
        // count as a forfeit.
        boolean isWin = "win".equals(outcome);
        boolean isDraw = "draw".equals(outcome);
        boolean isForfeit = "user_left".equals(reason) || "opponent_left_timeout".equals(reason);

        // For example, outcome "lose" is neither win nor draw, so it takes 0xFFF0316E; the same
        // colour then goes to the root and both system bars.
        int bgTopColor = isWin ? 0xFF40C58A : (isDraw ? 0xFF6C63E0 : 0xFFF0316E);

        binding.root.setBackgroundColor(bgTopColor);

        // The window work is skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            Window window = requireActivity().getWindow();
            window.setStatusBarColor(bgTopColor);
            window.setNavigationBarColor(bgTopColor);

            View decorView = window.getDecorView();
            WindowInsetsControllerCompat windowInsetsCompat = new WindowInsetsControllerCompat(window, decorView);
            // Both flags are set back to true in onDestroyView(), so this screen's bar appearance is undone
            // when its view is destroyed.
            windowInsetsCompat.setAppearanceLightStatusBars(false);
            windowInsetsCompat.setAppearanceLightNavigationBars(false);
        }

        String title;
        // The forfeit title is used only for a win; a forfeit loss gets the ordinary loss title.
        if (isForfeit && isWin) {
            title = "\u062d\u0631\u06cc\u0641 \u0628\u0627\u0632\u06cc \u0631\u0648 \u062a\u0631\u06a9 \u06a9\u0631\u062f!";
        } else {
            title = isWin ? "\u0634\u0645\u0627 \u0628\u064f\u0631\u062f\u06cc\u062f!"
                    : (isDraw ? "\u0645\u0633\u0627\u0648\u06cc \u0634\u062f!"
                    : "\u0634\u0645\u0627 \u0628\u0627\u062e\u062a\u06cc\u062f!");
        }
        ((TextView) binding.titleText).setText(title);

        binding.myScoreText.setText(String.valueOf(myScore));
        ((TextView) binding.opponentScoreText).setText(String.valueOf(oppScore));
        ((TextView) binding.opponentNameText).setText((oppName != null && !oppName.isEmpty()) ? oppName : "حریف");

        // The hearts row stays invisible until the reply arrives. The observer is bound to the
        // view lifecycle, so a reply that comes after the view is destroyed is not delivered to
        // it.
        if (matchId != null && !matchId.isEmpty()) {
            binding.heartsLayout.setVisibility(View.INVISIBLE);
            // Load the heart state for this match from the server
            MutableLiveData heartLive = new MutableLiveData();
            heartLive.observe(getViewLifecycleOwner(), new HeartRewardObserver(this, hearts));
            new HomeRepository(requireContext()).api.getCompetitionMatchHeartReward(matchId).enqueue(new LiveDataCallback(heartLive));
        } else {
            // Without a match id, the argument count is shown at once with no reason text.
            showHeartsState(hearts, null);
        }

        // currentProfile may be null, and then a fixed fallback name is shown.
        ProfileUser currentUser = SessionCache.currentProfile;
        ((TextView) binding.myNameText).setText(currentUser != null && currentUser.firstName != null ? currentUser.firstName : "شما");

        // Converts dp to pixels; at density 2.0 these come out as 224, 144 and 184 px.
        int bigSize = Math.round(112 * getResources().getDisplayMetrics().density);
        int smallSize = Math.round(72 * getResources().getDisplayMetrics().density);
        int drawSize = Math.round(92 * getResources().getDisplayMetrics().density);

        ShapeableImageView ivMyAvatar = (ShapeableImageView) binding.myAvatar;
        // The winner gets the larger avatar: a win gives 112dp to mine and 72dp to the opponent, a
        // loss swaps them, and a draw gives 92dp to both.
        int myAvSize = isDraw ? drawSize : (isWin ? bigSize : smallSize);
        ViewGroup.LayoutParams lpMy = ivMyAvatar.getLayoutParams();
        lpMy.width = myAvSize; lpMy.height = myAvSize;
        ivMyAvatar.setLayoutParams(lpMy);

        ShapeableImageView ivOppAvatar = (ShapeableImageView) binding.opponentAvatar;
        int oppAvSize = isDraw ? drawSize : (isWin ? smallSize : bigSize);
        ViewGroup.LayoutParams lpOpp = ivOppAvatar.getLayoutParams();
        lpOpp.width = oppAvSize; lpOpp.height = oppAvSize;
        ivOppAvatar.setLayoutParams(lpOpp);

        // The server-supplied avatar wins unless it is null, empty or the literal text "null";
        // otherwise the profile avatar is used.
        String myAvatarFinal = (serverOwnAvatar != null && !serverOwnAvatar.isEmpty() && !"null".equals(serverOwnAvatar))
            ? serverOwnAvatar
            : (currentUser != null ? currentUser.avatar : null);

        // When no usable URL exists, the image view keeps whatever the layout set.
        if (myAvatarFinal != null && !myAvatarFinal.isEmpty() && !"null".equals(myAvatarFinal)) {
            com.fenlenor.android.util.AppUtils.loadImageWithGlide((ShapeableImageView) binding.myAvatar, myAvatarFinal, R.drawable.avatar_placeholder);
        }

        if (oppAvatar != null && !oppAvatar.isEmpty() && !"null".equals(oppAvatar)) {
            com.fenlenor.android.util.AppUtils.loadImageWithGlide((ShapeableImageView) binding.opponentAvatar, oppAvatar, R.drawable.avatar_placeholder);
        }

        // Draw and loss use the same colours; only a win differs.
        if (isWin) {
            styleButton(binding.actionButton, 0xFFC7E870, 0xFFA9CC4E);
        } else if (isDraw) {
            styleButton(binding.actionButton, 0xFFF6A83C, 0xFFE0912A);
        } else {
            styleButton(binding.actionButton, 0xFFF6A83C, 0xFFE0912A);
        }

        AppUtils.styleRegularButtonAccent((FButton) binding.reviewButton, requireContext());

        // Stored only after the UI is set up; the click listeners read it from the fragment.
        this.matchId = matchId;

        SocketEventDispatcher connection = SocketManager.getInstance().listeners;
        if (connection != null && matchId != null && !matchId.isEmpty()) {
            MatchSocketDataSource holder = new MatchSocketDataSource(connection);
            // Scoped to the activity, so the factory is used only when no CompetitionState exists
            // there yet; otherwise the existing instance is returned.
            CompetitionState msgVM = (CompetitionState) new ViewModelProvider(requireActivity(),
                    new MatchmakingViewModelFactory(holder)).get(CompetitionState.class);
            viewModel = msgVM;
            // Links the data source back to the view model, so the two refer to each other.
            holder.extra = msgVM;
            msgVM.matchInfo.observe(getViewLifecycleOwner(), new MatchEventObserver(this, 0));
            viewModel.rematchStatus.observe(getViewLifecycleOwner(), new MatchEventObserver(this, 1));

            binding.actionButton.setOnClickListener(new ExitOrRematchClickListener(this, 2));

            // The rematch window lasts the seconds the competition summary gave, never less than one.
            long durationMs = Math.max(1, CompetitionFragment.rematchWindowSeconds) * 1000L;
            ((FrameLayout) binding.timerFrame).post(new CountdownStarter(this, durationMs));
        } else {
            // Non-live path: no timer, and the action button gets listener kind 1 instead of kind
            // 2.
            liveMatch = false;
            binding.timerBar.setVisibility(View.GONE);
            binding.actionButton.setText("\u0628\u0627\u0632\u06cc \u062c\u062f\u06cc\u062f");
            binding.actionButton.setOnClickListener(new ExitOrRematchClickListener(this, 1));
        }

        ((FButton) binding.reviewButton).setOnClickListener(
                new OpenMatchClickListener(this, matchId, oppName, oppAvatar, myScore, oppScore));

        binding.closeButton.setOnClickListener(new ExitOrRematchClickListener(this, 0));

        return binding.root;
    }

    /**
     * Looks the id up with ViewFinder; on a miss, the error message carries the resource name from
     * Resources.
     */
    private static View requireView(View root, int id) {
        View found = ViewFinder.findView(root, id);
        if (found == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return found;
    }

    /**
     * Loads the font asset again on each call and gives every styled button the same shadow,
     * radius and text colour; only the two colours vary.
     */
    public final void styleButton(FButton btn, int buttonColor, int shadowColor) {
        Typeface font = Typeface.createFromAsset(requireContext().getAssets(), "fonts/ISFNDemiBold.ttf");
        btn.setTypeface(font);
        btn.setShadowEnabled(true);
        btn.setShadowHeight(10);
        btn.setCornerRadius(48);
        btn.setButtonColor(buttonColor);
        btn.setShadowColor(shadowColor);
        btn.setTextColor(getResources().getColor(R.color.text_main));
    }

    /**
     * Shows the layout, undoing the INVISIBLE set in onCreateView. For example, reason
     * "wallet_full" shows hearts_wait_full; a null or unknown reason hides the reason text.
     */
    public final void showHeartsState(int hearts, String reason) {
        binding.heartsText.setText(String.valueOf(hearts));
        binding.heartsLayout.setVisibility(View.VISIBLE);
        int reasonRes = 0;
        if ("daily_limit".equals(reason)) {
            reasonRes = R.string.hearts_wait_daily;
        } else if ("wallet_full".equals(reason)) {
            reasonRes = R.string.hearts_wait_full;
        }
        if (reasonRes != 0) {
            binding.heartsReasonText.setText(reasonRes);
            binding.heartsReasonText.setVisibility(View.VISIBLE);
        } else {
            binding.heartsReasonText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The animator is cancelled before being dropped so it stops updating views that are about
        // to go away.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (getActivity() != null) {
            Window window = requireActivity().getWindow();
            // Resets both bars to colour 0, which is fully transparent, rather than to colours
            // saved earlier.
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
            View decorView = window.getDecorView();
            WindowInsetsControllerCompat windowInsetsCompat = new WindowInsetsControllerCompat(window, decorView);
            windowInsetsCompat.setAppearanceLightStatusBars(true);
            windowInsetsCompat.setAppearanceLightNavigationBars(true);
        }
        // Cleared last, so the steps above run while the view is still reachable.
        binding = null;
    }
}
