/*
 * Runs the matchmaking screen. It shows a waiting animation and status text and requires a stored
 * login token. It registers a listener for each competition socket event on a new
 * SocketEventDispatcher, installs that dispatcher and a callback on the SocketManager singleton,
 * and connects. When a match is found, onMatchFound records the wait time and asks
 * CompetitionActivity to show IntroFragment. matchStarted makes that happen only once and keeps a
 * rebuilt view from setting up the socket again. The back and cancel buttons both send a back
 * press.
 */
package app.competition;

import app.binding.MatchmakingBinding;

import app.session.StudentSession;

import app.match.CompetitionState;

import views.ViewFinder;

import app.toast.MessageToaster;

import dispatch.SocketEventDispatcher;

import socket.MatchEventListener;
import socket.SocketManager;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;
import com.fenlenor.android.data.MatchSocketDataSource;
import com.fenlenor.android.data.TaggedHolder;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.CompetitionActivity;

import info.hoang8f.widget.FButton;

public class MatchmakingFragment extends Fragment {
    public MatchmakingBinding binding;
    /**
     * Set to true only by onMatchFound and never reset in this class. It blocks repeated
     * navigation and skips socket setup when the view is rebuilt.
     */
    public boolean matchStarted = false;
    public CompetitionState viewModel;
    /**
     * The elapsedRealtime value in milliseconds, taken at view setup. It is not affected by
     * changes to the wall clock, so the measured wait depends only on elapsed time.
     */
    public long startTime = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated against container without attaching it, so the view gets the container's layout
        // params while the fragment manager does the adding.
        View view = inflater.inflate(
                R.layout.fragment_matchmaking,
                container,
                false
        );

        // Always holds the id currently being looked up, so that a failure can report which view
        // is missing.
        int missingId = 2131361915;
        FButton cancelButton = (FButton) ViewFinder.findChildViewById(view, 2131361915);
        if (cancelButton != null) {
            missingId = 2131362210;
            ImageView backImage = (ImageView) ViewFinder.findChildViewById(view, 2131362210);
            if (backImage != null) {
                missingId = 2131362308;
                LottieAnimationView loadingView = (LottieAnimationView) ViewFinder.findChildViewById(view, 2131362308);
                if (loadingView != null) {
                    missingId = 2131362587;
                    RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362587);
                    if (contentLayout != null) {
                        missingId = 2131362905;
                        TextView statusView = (TextView) ViewFinder.findChildViewById(view, 2131362905);
                        if (statusView != null) {
                            missingId = 2131362983;
                            // Only checked for presence; this view is not passed to the binding.
                            if (ViewFinder.findChildViewById(view, 2131362983) != null) {
                                binding = new MatchmakingBinding((RelativeLayout) view, cancelButton,
                                        backImage, loadingView, contentLayout, statusView);
                                return setUpViews(contentLayout);
                            }
                        }
                    }
                }
            }
        }
        // A failed lookup falls through to here, and the exception names the missing view's
        // resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Sets up the waiting UI on every view creation. The socket work runs only when no match has
     * started yet and a token is stored.
     */
    private View setUpViews(RelativeLayout contentLayout) {
        AppUtils.addTopInset(
                contentLayout
        );

        AppUtils.addBottomInset(
                (RelativeLayout) binding.contentContainer
        );
        // Recorded before any early return, so onMatchFound always measures from the most recent
        // view setup.
        startTime = SystemClock.elapsedRealtime();
        Telemetry.reportEvent(
                "competition_matchmaking_started",
                Telemetry.mapOf(
                        "entry_point",
                        "competition_overview"
                )
        );
        ((LottieAnimationView) binding.animationView)
                .setAnimation("bye.json");

        ((LottieAnimationView) binding.animationView).playAnimation();

        ((TextView) binding.statusText).setText(
                "در حال پیدا کردن حریف…"
        );

        ((ImageView) binding.backButton).setOnClickListener(
                new BackClickListener(
                        this,
                        0
                )
        );

        // Styles the cancel button before its listener is set. Cancel gets the same
        // BackClickListener as back, only with action code 1.
        AppUtils.styleRegularButtonSecondary((FButton) binding.cancelButton, requireContext());

        ((FButton) binding.cancelButton).setOnClickListener(
                new BackClickListener(
                        this,
                        1
                )
        );

        // ResultNavigator pops the back stack, which rebuilds this view once its match was found:
        // the socket and listener set that match (and its rematch) runs on stay as they are.
        if (matchStarted) {
            return (RelativeLayout) binding.root;
        }

        // Only the token is required. A missing user id is tolerated and replaced further down.
        String token =
                StudentSession.getToken(requireContext());

        String userId =
                StudentSession.getUserId(requireContext());

        // Without a token the fragment leaves before touching the socket, so no listeners or
        // connection are set up.
        if (token == null) {

            new MessageToaster(
                    requireContext(),
                    "برای مسابقه باید وارد شده باشی.",
                    Toast.LENGTH_SHORT,
                    4
            ).show();

            requireActivity().onBackPressed();

            return (RelativeLayout) binding.root;
        }

        SocketManager socketManager =
                SocketManager.getInstance();

        // A new dispatcher for each setup. It replaces the singleton's previous dispatcher further
        // down.
        SocketEventDispatcher socketEvents =
                new SocketEventDispatcher(socketManager);

        // This single data source receives every event registered below.
        MatchSocketDataSource sessionHolder =
                new MatchSocketDataSource(socketEvents);
        // Fourteen events are registered, each with its own MatchEventListener code from 0 to 13,
        // and all share sessionHolder. The codes do not follow event order; for example, connected
        // is 0 and queue.waiting is 9.
        socketEvents.on(
                "competition:connected",
                new MatchEventListener(sessionHolder, 0)
        );
        socketEvents.on(
                "competition:queue.waiting",
                new MatchEventListener(sessionHolder, 9)
        );
        socketEvents.on(
                "competition:match.found",
                new MatchEventListener(sessionHolder, 10)
        );

        socketEvents.on(
                "competition:question.pushed",
                new MatchEventListener(sessionHolder, 11)
        );

        socketEvents.on(
                "competition:timer.synced",
                new MatchEventListener(sessionHolder, 12)
        );

        socketEvents.on(
                "competition:answer.locked",
                new MatchEventListener(sessionHolder, 13)
        );

        // =========================================
        // MATCH / QUESTION
        // =========================================

        socketEvents.on(
                "competition:question.result",
                new MatchEventListener(sessionHolder, 1)
        );
        socketEvents.on(
                "competition:match.finished",
                new MatchEventListener(sessionHolder, 2)
        );
        socketEvents.on(
                "competition:match.resume",
                new MatchEventListener(sessionHolder, 3)
        );

        // =========================================
        // CONNECTION
        // =========================================

        socketEvents.on(
                "competition:opponent.disconnected",
                new MatchEventListener(sessionHolder, 4)
        );

        socketEvents.on(
                "competition:opponent.reconnected",
                new MatchEventListener(sessionHolder, 5)
        );

        // =========================================
        // REMATCH
        // =========================================

        socketEvents.on(
                "competition:rematch.offered",
                new MatchEventListener(sessionHolder, 6)
        );

        socketEvents.on(
                "competition:rematch.declined",
                new MatchEventListener(sessionHolder, 7)
        );

        // =========================================
        // ERROR
        // =========================================

        socketEvents.on(
                "competition:error",
                new MatchEventListener(sessionHolder, 8)
        );

        // Stored on the singleton, where IntroFragment later reads it.
        socketManager.listeners = socketEvents;
        // Carries this fragment and the shared data source, with 3 as the tag.
        socketManager.callback = new TaggedHolder(
                this,
                3,
                sessionHolder
        );

        // Falls back to a fixed label so that connect always has a non-null label.
        if (userId == null) {
            userId = "me";
        }

        // store the credentials and start the connection
        synchronized (socketManager) {
            // The field writes and connect run while holding the manager's monitor, so code that
            // locks the same instance sees them as one step. shutdown is cleared and retryCount
            // set to 0 before the label and token for this user are stored and connect is called.
            Log.d("SocketManager", " connect ");
            socketManager.shutdown = false;
            socketManager.retryCount = 0;
            socketManager.label = userId;
            socketManager.token = token;
            socketManager.connect();
        }

        return (RelativeLayout) binding.root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the views are released. matchStarted and startTime stay with the fragment across
        // view rebuilds.
        binding = null;
    }

    /**
     * Returns at once after the first call. The first call sets the flag before doing anything
     * else, so repeated socket or live-data signals navigate only once.
     */
    public final void onMatchFound() {
        if (matchStarted) return;
        matchStarted = true;
        // The wait is the elapsed time since setup; for example, setup at 10000 ms and a match at
        // 13500 ms gives 3500. The cast requires the host activity to be a CompetitionActivity.
        Telemetry.reportEvent(
                "competition_matchmaking_completed",
                Telemetry.mapOf(
                        "matchmaking_wait_ms",
                        SystemClock.elapsedRealtime() - startTime
                )
        );
        ((CompetitionActivity) requireActivity())
                .showFragment(
                        new IntroFragment(),
                        true
                );
    }

    /** True while the fragment is attached and its view exists, so socket callbacks may touch the UI. */
    public final boolean isUiActive() {
        return isAdded() && getView() != null;
    }
}
