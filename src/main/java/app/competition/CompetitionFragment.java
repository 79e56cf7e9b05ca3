/*
 * Runs a live competition screen whose state comes from a socket-backed CompetitionState view
 * model shared through the activity. onCreate builds that model and restores which question was
 * answered. onCreateView wires the four answer buttons, back handling and the socket callback,
 * shows a loading overlay, and subscribes five CompetitionObserver kinds (0 to 4) to the model's
 * LiveData. The helpers below redraw answers, countdowns, progress bars and scores from incoming
 * JSON, sharing binding, the two timers and mainHandler's pending retry. onDestroyView tears all
 * of this down and emits a leave message unless the device is rotating or the match has finished.
 */
package app.competition;

import app.handlers.ActionClickListener;
import handlers.ClickHandler;
import app.handlers.ListenerRegistry;
import handlers.ResultListener;
import bridge.BridgeCallback;
import app.binding.FragmentCompetitionBinding;
import app.session.StudentSession;
import app.api.callback.HomeRepository;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.data.MatchSocketDataSource;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.AppUtils;

import dialog.DialogSpec;

import dispatch.SocketEventDispatcher;

import format.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import app.match.CompetitionState;
import app.match.MatchmakingViewModelFactory;

import socket.SocketManager;

import app.events.EventBus;

public class CompetitionFragment extends androidx.fragment.app.Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView. Some helpers check for null first;
     * showAnswerResult, resetAnswers and startProgressTimer assume a live view.
     */
    public FragmentCompetitionBinding binding;
    public CountDownTimer progressTimer;
    /**
     * Runs on the main looper. onDestroyView clears everything posted here, including
     * retryRunnable.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The 40-second fallback posted by showWaitingState. A new one is only posted while this is
     * null, so at most one is pending; resetTimers and the timed-countdown branch remove it.
     */
    public DeferredUiUpdate retryRunnable;
    /**
     * When true and no timeout hint is given, showWaitingState shows a fixed pair of status
     * strings instead of the caller's.
     */
    public boolean waitingForOpponent = false;



    public HomeRepository homeRepository;



    /**
     * Starts empty so showAnswerMark's search is harmless before ids arrive. Position i matches
     * answerButtons[i] and answerIcons[i].
     */
    public String[] answerIdsArray = new String[0];
    /**
     * Parallel four-element arrays built in onCreateView. One index addresses a button, its result
     * icon and its selection mark together.
     */
    public Button[] answerButtons;
    public ImageView[] answerIcons;
    public ImageView[] answerMarks;   // علامت بصری بالای گزینه پاسخ‌داده‌شده

    public static int STATE_WAITING = 2;
    public static int STATE_ACTIVE = 1;
    public static int DEFAULT_TIME_LIMIT_SECONDS = 10;
    /** Hearts a win and a draw give, and the rematch window; the competition summary updates them (ObserverDispatcher kind 4). */
    public static int heartsWinner = 2;
    public static int heartsDraw = 1;
    public static int rematchWindowSeconds = 10;
    /**
     * matchId must be non-null for both the leave confirmation and the leave message. scoreKey
     * holds the user's own id. A non-null pointsKey makes extractScore read the opponent score
     * directly.
     */
    public String matchId, matchKey, scoreKey, pointsKey, opponentLabel = "حریف";

    public CompetitionState viewModel;

    public JSONObject lastResults;

    /**
     * -1 means no mark is shown. Otherwise it is the option index last marked by showAnswerResult.
     */
    public int visibleAnswerIndex = -1;

    /**
     * Compared against answerIdsArray to find which result icon to show.
     */
    public String answeredId = null;
    public String pendingAvatar = null;
    public String avatarUrl = null;

    public CountDownTimer countdownTimer;
    public int timeLimitSeconds = 10;

    public long startTime = 0;
    /**
     * Set only after showAnswerResult accepts a result; it gates showAnswerMark.
     */
    public boolean hasAnswered = false;
    public boolean isPaused = false;
    /**
     * Once true, leaving needs no confirmation and no leave message is emitted.
     */
    public boolean matchFinished = false;
    public boolean isReady = false;
    public boolean isActive = false;

    // ✅ کلید سوال پاسخ‌داده‌شده و گزینه انتخاب‌شده
    public String answeredKey = null;
    /**
     * answeredKey has the form matchId + ":" + matchKey, and answeredIndex is -1 when nothing is
     * answered. Both survive recreation through onSaveInstanceState and onCreate.
     */
    public int answeredIndex = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeRepository = new HomeRepository(requireContext());

        // The data source wraps SocketManager's listener dispatcher. The view model is scoped to
        // the activity, so a recreated fragment receives the same instance.
        SocketEventDispatcher lb = SocketManager.getInstance().listeners;
        MatchSocketDataSource genericHolder = new MatchSocketDataSource(lb);
        // The chained assignment stores the model both in this field and in the data source's
        // extra.
        genericHolder.extra = this.viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity(), new MatchmakingViewModelFactory(genericHolder))
                .get(CompetitionState.class);

        // Used by showScores for the user's own score and skipped by extractScore when it looks
        // for the opponent's.
        scoreKey = StudentSession.getUserId(requireContext());

        // ✅ بازیابی شناسه پاسخ از بعد از چرخش دستگاه
        if (savedInstanceState != null) {
            // Only present when the fragment is recreated; -1 stands for no answered option.
            answeredKey   = savedInstanceState.getString("competition.answered_key");
            answeredIndex = savedInstanceState.getInt("competition.answered_index", -1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCompetitionBinding.inflate(inflater, container, false);
        AppUtils.addBottomInset(binding.bottomBar);
        AppUtils.addTopInset((RelativeLayout) binding.contentLayout);

        answerButtons = new Button[]{binding.answerButton0, binding.answerButton1, binding.answerButton2, binding.answerButton3};
        answerIcons   = new ImageView[]{binding.answerIcon0, binding.answerIcon1, binding.answerIcon2, binding.answerIcon3};
        answerMarks   = new ImageView[]{binding.answerMark0,  binding.answerMark1,  binding.answerMark2,  binding.answerMark3};

        for (int i = 0; i < answerButtons.length; i++) {
            // Each listener receives this fragment and the option position i.
            answerButtons[i].setOnClickListener(new ActionClickListener(this, i, 5));
        }

        binding.backButton.setOnClickListener(new ClickHandler(10, this));

        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new ListenerRegistry(3, this));

        // Replaced on every view creation and cleared in onDestroyView before binding is dropped.
        SocketManager.getInstance().callback = new BridgeCallback(5, this);

        binding.webView.getSettings().setJavaScriptEnabled(true);

        binding.answerPanel.setVisibility(View.GONE);
        binding.loadingOverlay.setVisibility(View.VISIBLE);
        binding.loadingAnimation.setAnimation("loading_circle_color.json");
        binding.loadingAnimation.cancelAnimation();
        // Cancelling first makes playAnimation restart from the beginning.
        binding.loadingAnimation.playAnimation();
        binding.loadingText.setText("در حال آماده‌سازی مسابقه…");

        // The profile is optional. Name and avatar are each applied only when present, and
        // avatarUrl keeps the avatar used.
        if (SessionCache.currentProfile != null) {
            String name = SessionCache.currentProfile.firstName;
            if (name != null) binding.playerName.setText(name);
            String avatar = SessionCache.currentProfile.avatar;
            if (avatar != null) {
                avatarUrl = avatar;
                com.fenlenor.android.util.AppUtils.loadImageWithGlide(binding.playerAvatar, avatar,  2131231309);
            }
        }

        // LiveData از ViewModel مسابقه با lifecycle فعلی fragment
        viewModel.matchInfo.observe(getViewLifecycleOwner(), new CompetitionObserver(this, 0));
        viewModel.answerLocked.observe(getViewLifecycleOwner(), new CompetitionObserver(this, 1));
        viewModel.questionResult.observe(getViewLifecycleOwner(), new CompetitionObserver(this, 2));
        viewModel.opponentStatus.observe(getViewLifecycleOwner(), new CompetitionObserver(this, 3));
        viewModel.matchEvent.observe(getViewLifecycleOwner(), new CompetitionObserver(this, 4));

        // Posted through a separate Handler rather than mainHandler, with a delay of 1800 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredUiUpdate(this, 0), 1800);

        return binding.root;
    }

    @Override
    public final void onDestroyView() {
        // ✅ همهٔ timer ها و Runnable های pending
        if (progressTimer != null) progressTimer.cancel();
        if (countdownTimer != null) countdownTimer.cancel();
        mainHandler.removeCallbacksAndMessages(null);

        // ✅ Callback قبل از null کردن binding
        SocketManager.getInstance().callback = null;

        // ✅ هنگام چرخش دستگاه پیام خروج از مسابقه ارسال نشود
        if (viewModel != null) {
            Activity activity = getActivity();
            // isChangingConfigurations is true during rotation, which suppresses the leave message
            // so a recreated view stays in the match.
            boolean rotating = activity != null && activity.isChangingConfigurations();
            if (!rotating && matchId != null && !matchFinished) {
                MatchSocketDataSource holder = viewModel.socketSource;
                // A failure to build or emit the message is swallowed so teardown still finishes.
                try {
                    JSONObject payload = new JSONObject();
                    payload.put("match_id", matchId);
                    holder.socket.emit("competition:match.leave", payload);
                } catch (Exception ignored) {
                }
            }
        }

        if (binding != null) {
            // The WebView is detached from its parent before stopLoading and destroy.
            ViewParent parent = binding.webView.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(binding.webView);
            binding.webView.stopLoading();
            binding.webView.destroy();
        }
        super.onDestroyView();
        // Cleared after super so helpers that check binding == null become no-ops from here on.
        binding = null;
    }

    // ✅ ذخیره‌سازی شناسه پاسخ برای بازیابی پس از چرخش دستگاه
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in onCreate.
        outState.putString("competition.answered_key", answeredKey);
        outState.putInt("competition.answered_index", answeredIndex);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The "competition_leave" key matches the dialog raised in confirmLeave, so the dialog's
        // result reaches this ResultListener.
        EventBus.listen(this, "competition_leave", new ResultListener(9, this));
    }

    // در حین مسابقه قبل از خروج تأیید گرفته می‌شود
    public final void confirmLeave() {
        // A dialog is only shown while a known match is unfinished; otherwise the activity
        // finishes at once.
        if (!matchFinished && matchId != null) {
            DialogBuilder builder = EventBus.dialog(requireContext(), "competition_leave");
            DialogSpec spec = (DialogSpec) builder.state;
            spec.palette = "orange";
            builder.setTitleRes(2131951902);
            builder.setBodyRes(2131951899);
            builder.addPrimaryAction(2131951901, "stay");
            // The second action is built on the spec directly, with its label read from a string
            // resource and tagged "leave".
            spec.addAction(5, DialogBuilder.toStringOrNull(((Context) builder.context).getString(2131951900)), "leave");
            spec.dismiss = 2;
            builder.showFromFragment(this);
            return;
        }
        requireActivity().finish();
    }

    public static long parseUtcTimestamp(String utc) {
        // Returns -1 for null, empty or the literal text "null". It tries a millisecond UTC
        // pattern first, then a whole-second one, and returns -1 if both fail.
        if (utc == null || utc.isEmpty() || "null".equals(utc)) return -1;
        try {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between calls.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.parse(utc).getTime();
        } catch (Exception ignored) {
            try {
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
                return sdf2.parse(utc).getTime();
            } catch (Exception e) {
                return -1;
            }
        }
    }


    public final int readCounter() {
        try {
            // Reads text such as "3/10" and returns 3. No slash, a slash at position 0, a missing
            // view or non-numeric text all yield 0.
            String t = (binding != null && binding.counterText != null) ? binding.counterText.getText().toString() : "";
            int i = t.indexOf("/");
            return i > 0 ? Integer.parseInt(t.substring(0, i).trim()) : 0;
        } catch (Exception ignored) { return 0; }
    }

    public final void disableAnswerButtons() {
        // Only clickability changes; looks are left for the result to set.
        for (Button b : answerButtons) b.setClickable(false);
    }

    // ✅ پنهان کردن پنل انتظار و توقف تایمر شمارش معکوس
    public final void resetTimers() {
        // Returns without changes when the view is gone. Otherwise it hides the waiting UI and
        // drops both the countdown and the pending retry.
        if (binding == null) return;
        binding.waitingPanel.setVisibility(View.GONE);
        binding.countdownText.setVisibility(View.GONE);
        waitingForOpponent = false;
        if (countdownTimer != null) { countdownTimer.cancel(); countdownTimer = null; }
        if (retryRunnable != null) {
            mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
    }

    // ── Match state helpers ──

    public final void showAnswerResult(JSONObject data, int clicked, long elapsed, int totalRoundTimeMs) {
        // ۱) آیا این نتیجه مال سوالی هست که الان فعلیه؟
        String incomingKey = matchId + ":" + this.matchKey;
        // The result counts as the current question only when this key equals the saved
        // answeredKey.
        boolean isCurrentQuestion = (incomingKey != null && incomingKey.equals(this.answeredKey));
        // The saved index must lie in 0..clicked-1. For example, index 2 with clicked 4 passes,
        // while clicked 2 fails.
        int index = this.answeredIndex;

        // ۲) validate: آیا answeredIndex کمتر از clicked است؟
        boolean indexValid = isCurrentQuestion
                && index >= 0
                && index < clicked;

        // ۳) fallback server: اگر answeredKey از بین رفته بود اما سرور می‌گه من جواب دادم → index=-2
        if (!indexValid && data.optBoolean("you_answered", false)) {
            // The server's you_answered flag rescues a result whose local key or index was lost.
            // Index -2 then disables the buttons without placing a mark.
            indexValid = true;
            index = -2; // index نامعلوم، فقط disable
        }

        // ۴) هنوز جوابی نداده یا race condition؟
        if (!indexValid) {
            // Neither local state nor the server confirms an answer, so nothing changes.
            return;
        }

        hasAnswered = true;
        // A mark is placed only for a real option index, not for the -2 fallback.
        if (index >= 0) {
            visibleAnswerIndex = index;
            answerMarks[visibleAnswerIndex].setVisibility(View.VISIBLE); // نشاندن علامت
        }

        // Converts elapsed time into per-mille of the round, capped at 1000. For example, elapsed
        // 4000 with total 10000 gives 400. A non-positive total makes elapsed its own divisor,
        // giving 1000, or 0 when elapsed is also 0.
        int elapsedInt = (int) Math.min(1000, elapsed * 1000 / Math.max(1, totalRoundTimeMs > 0 ? totalRoundTimeMs : elapsed));
        binding.timerBar.setProgress(elapsedInt);
        disableAnswerButtons();
    }
    public final void showAnswerMark() {
        // ✅ mark فقط باید اگه این سوال رو جواب داده باشیم نمایش داده شه
        if (!hasAnswered || answeredId == null || answerIcons == null) return;
        int index = -1;
        // A linear search where the first matching id wins. An id that is not found leaves every
        // icon hidden.
        for (int i = 0; i < answerIdsArray.length; i++) {
            if (answeredId.equals(answerIdsArray[i])) { index = i; break; }
        }
        if (index >= 0 && index < answerIcons.length) {
            answerIcons[index].setVisibility(View.VISIBLE);
        }
    }

    // ── Score management ──

    public final int extractScore(JSONObject data) {
        if (data == null) return 0;
        // Returns 0 for null data. When pointsKey is set, only that entry is read, with a default
        // of 0.
        if (pointsKey != null) return data.optInt(pointsKey, 0);
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Otherwise it returns the first entry whose key is not the user's own. For example,
            // {"u1":5,"u2":7} with scoreKey "u1" gives 7; data holding only the user's key gives
            // 0.
            if (key.equals(scoreKey)) continue;
            return data.optInt(key, 0);
        }
        return 0;
    }

    // ── UI helpers ──

    public final void resetAnswers() {
        // Shows the panel, restores every button's default background, text colour and
        // clickability, and hides all icons and marks for the next question.
        binding.answerPanel.setVisibility(View.VISIBLE);
        for (Button b : answerButtons) {
            b.setBackground(androidx.core.content.ContextCompat.getDrawable(requireContext(), 2131231023));
            b.setTextColor(getResources().getColor(2131099707));
            b.setClickable(true);
        }
        for (int i = 0; i < answerIcons.length; i++) {
            answerIcons[i].setVisibility(View.GONE);
            answerMarks[i].setVisibility(View.GONE);
        }
    }

    public final void setStatusText(int titleRes, int subtitleRes) {
        if (binding == null) return;
        binding.statusText.setText(titleRes);
        binding.statusSubText.setText(subtitleRes);
    }

    public final void updateCountdownText(long remainderMillis) {
        // Skips the update when the view is gone or isAdded() is false. Negative remainders show as 0
        // seconds.
        if (binding == null || !isAdded()) return;
        // Integer division truncates, so 9500 ms shows as 9 seconds. Negative values are clamped
        // to 0.
        long seconds = Math.max(0, remainderMillis / 1000);
        binding.countdownText.setText(getString(2131951909, TimeFormat.formatSeconds((int) seconds)));
        binding.countdownText.setVisibility(View.VISIBLE);
    }

    public final void showWaitingState(int titleRes, int subtitleRes, long answerTimeoutHint) {
        if (binding == null) return;
        binding.waitingAnimation.setAnimation("loading_circle_color.json");
        binding.waitingAnimation.cancelAnimation();
        binding.waitingAnimation.playAnimation();
        binding.waitingPanel.setVisibility(View.VISIBLE);

        // Any running countdown is stopped before one of three branches decides what to show.
        if (countdownTimer != null) { countdownTimer.cancel(); countdownTimer = null; }
        binding.countdownText.setVisibility(View.GONE);

        if (answerTimeoutHint > 0) {
            // Timed branch: the retry is cancelled and the waiting flag cleared. The text is drawn
            // immediately, then TickCountdown counts down from the hint.
            if (retryRunnable != null) { mainHandler.removeCallbacks(retryRunnable); retryRunnable = null; }
            waitingForOpponent = false;
            setStatusText(titleRes, subtitleRes);
            updateCountdownText(answerTimeoutHint);
            countdownTimer = new TickCountdown(this, answerTimeoutHint, 0).start();
        } else if (waitingForOpponent) {
            // Waiting branch: fixed strings are shown and no retry is posted.
            setStatusText(2131951904, 2131951903);
        } else {
            setStatusText(titleRes, subtitleRes);
            // Default branch: repeated calls reuse the pending retry instead of stacking another
            // 40-second post.
            if (retryRunnable == null) {
                retryRunnable = new DeferredUiUpdate (this, 1);
                mainHandler.postDelayed(retryRunnable, 40_000);
            }
        }
    }

    public final void startProgressTimer(long totalMillis) {
        // Cancelling first keeps only one progress timer running. A maximum of 1000 matches the
        // per-mille scale used in showAnswerResult.
        if (progressTimer != null) progressTimer.cancel();
        binding.timerBar.setVisibility(View.VISIBLE);
        binding.timerBarSecondary.setVisibility(View.VISIBLE);
        binding.timerBar.setMax(1000);
        binding.timerBarSecondary.setMax(1000);

        // The total is clamped to at least 1 ms and passed as both ProgressCountdown durations.
        long safeTotalMillis = Math.max(totalMillis, 1);
        progressTimer = new ProgressCountdown(this, safeTotalMillis, safeTotalMillis).start();
    }

    // ── Score handling ──

    // ✅ نمایش امتیاز خودم و حریف
    public final void showScores(JSONObject data) {
        // Null or empty payloads are ignored, so lastResults always holds the last non-empty score
        // object.
        if (data == null || data.length() == 0) return;
        if (binding == null) return;
        lastResults = data;
        // The user's own score defaults to 0 when missing. The opponent's score comes from
        // extractScore.
        if (scoreKey != null) binding.myScoreText.setText(data.optInt(scoreKey, 0) + " امتیاز");
        (binding.opponentScoreText).setText(extractScore(data) + " امتیاز");
    }

}
