/*
 * Shows the screen that MatchmakingFragment opens once a match is found. Two panels are animated
 * into view, the current user's name and avatar are filled in, and the activity-scoped
 * CompetitionState is connected to the socket dispatcher stored on the SocketManager singleton.
 * While the view lives, changes to the state's matchInfo go to ObserverDispatcher, and a
 * DelayedRunnable is posted to run two seconds after setup. onCreateView binds the views and hands
 * off to setUpViews; onDestroyView clears the binding.
 */
package app.competition;

import app.binding.IntroBinding;

import app.handlers.ClickHandler2;

import app.handlers.ObserverDispatcher;

import app.session.StudentSession;

import app.match.CompetitionState;

import app.match.MatchmakingViewModelFactory;

import androidx.lifecycle.ViewModelProvider;

import views.ViewFinder;

import tasks.DelayedRunnable;

import dispatch.SocketEventDispatcher;

import socket.SocketManager;

import com.fenlenor.android.data.MatchSocketDataSource;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenlenor.android.R;
import com.fenlenor.android.model.ProfileUser;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.AppUtils;

public class IntroFragment extends Fragment {

    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    public IntroBinding binding;

    public boolean loaded = false;

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {

        // Inflated without a parent. Each required child is then looked up by id, with missingId
        // tracking the id being tried.
        View view = inflater.inflate(
                R.layout.fragment_competition_intro,
                null,
                false
        );

        int missingId = 2131362210;
        ImageView backImage = (ImageView) ViewFinder.findChildViewById(view, 2131362210);
        if (backImage != null) {
            missingId = 2131362227;
            ShapeableImageView leftAvatar = (ShapeableImageView) ViewFinder.findChildViewById(view, 2131362227);
            if (leftAvatar != null) {
                missingId = 2131362228;
                ShapeableImageView rightAvatar = (ShapeableImageView) ViewFinder.findChildViewById(view, 2131362228);
                if (rightAvatar != null) {
                    missingId = 2131362579;
                    RelativeLayout leftPanel = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362579);
                    if (leftPanel != null) {
                        missingId = 2131362580;
                        RelativeLayout rightPanel = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362580);
                        if (rightPanel != null) {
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
                                                // Built only when all ten lookups succeed. The root
                                                // cast needs the layout's root to be a
                                                // RelativeLayout.
                                                binding = new IntroBinding((RelativeLayout) view, backImage,
                                                        leftAvatar, rightAvatar, leftPanel, rightPanel,
                                                        contentLayout, leftNameText, leftScoreText,
                                                        rightNameText, rightScoreText);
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
        // A failed lookup lands here with missingId naming the view that was not found, and its
        // resource name is put in the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Applies the insets, starts the panel animations, fills in the user's details and wires up
     * the shared match state. It returns the root.
     */
    private View setUpViews(RelativeLayout contentLayout) {
        AppUtils.addTopInset(
                contentLayout
        );

        AppUtils.addBottomInset(
                (RelativeLayout) binding.contentContainer
        );
        // Each panel starts its animation and is then set to VISIBLE. The two animations are
        // started back to back.
        Animation animUp =
                AnimationUtils.loadAnimation(
                        requireContext(),
                        R.anim.slide_up
                );

        ((RelativeLayout) binding.lowerPanel)
                .startAnimation(animUp);

        ((RelativeLayout) binding.lowerPanel)
                .setVisibility(View.VISIBLE);
        Animation animDown =
                AnimationUtils.loadAnimation(
                        requireContext(),
                        R.anim.slide_down_partial
                );

        ((RelativeLayout) binding.upperPanel)
                .startAnimation(animDown);

        ((RelativeLayout) binding.upperPanel)
                .setVisibility(View.VISIBLE);

        // The second argument is this fragment, which gives the handler access to it.
        binding.backButton
                .setOnClickListener(new ClickHandler2(12, this));

        // The name is chosen in this order: the profile's first name; otherwise, if a user id is
        // stored, a fixed label; otherwise the text keeps what the layout sets.
        ProfileUser profile =
                SessionCache.currentProfile;

        if (profile != null && profile.firstName != null)
        {
            binding.nameText
                    .setText(profile.firstName);
        }
        else if (
                StudentSession.getUserId(requireContext()) != null
        )
        {
            binding.nameText
                    .setText("شما");
        }

        // آواتار من
        if (profile != null &&
                profile.avatar != null) {

            // Only a null avatar is skipped here; an empty string is still passed to the image
            // loader.
            com.fenlenor.android.util.AppUtils.loadImageWithGlide(
                    (ShapeableImageView) binding.avatar,
                    profile.avatar,
                    R.drawable.loading_animation);
        }
        // Reads the dispatcher that MatchmakingFragment stored in the singleton's listeners field.
        // This data source therefore wraps the same dispatcher the matchmaking screen registered
        // its event listeners on.
        SocketEventDispatcher socketBinding =
                SocketManager
                        .getInstance()
                        .listeners;

        MatchSocketDataSource socketDispatcher =
                new MatchSocketDataSource(
                        socketBinding
                );

        // The factory is used only if the activity does not yet hold a CompetitionState.
        MatchmakingViewModelFactory factory = new MatchmakingViewModelFactory(socketDispatcher);
        // The view model is scoped to the activity requireActivity(), so the same CompetitionState is shared
        // with other fragments of that activity.
        CompetitionState viewModel = (CompetitionState) new ViewModelProvider(requireActivity(), factory).get(CompetitionState.class);
        // When the provider returns a CompetitionState that already existed, the factory is not
        // called. This assignment still points the new data source at the instance actually in
        // use.
        socketDispatcher.extra = viewModel;

        // Tied to the view's lifecycle owner, so matchInfo updates stop once the view is
        // destroyed.
        viewModel.matchInfo.observe(
                getViewLifecycleOwner(),
                new ObserverDispatcher(
                        6,
                        this
                )
        );
        // Posted to the main looper to run 2000 ms, or two seconds, after setup. The runnable is
        // given this fragment.
        new Handler(Looper.getMainLooper()).postDelayed(
                new DelayedRunnable(
                        8,
                        this
                ),
                2000L
        );
        return (RelativeLayout) binding.root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the views. Code that reads binding after this point finds null.
        binding = null;
    }

}
