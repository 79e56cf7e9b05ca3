/*
 * One observer class serves five data streams of CompetitionFragment, chosen by kind: match state
 * (0), answer notices (1), per-question results (2), presence changes (3) and socket events (any
 * other kind). Every branch writes straight into the fragment's public fields, so the streams
 * share state and their order matters. A question event fills answerIdsArray and resets the
 * per-question flags. The result event for that question then looks up the correct option in
 * answerIdsArray, stops the progress timer and colours the buttons. The match-ended event stops
 * all timers, settles the outcome and posts the switch to the result screen after a short delay.
 */
package app.competition;

import app.handlers.ActionRunner;

import app.events.MatchEndedEvent;
import app.events.MatchFinishedEvent;
import app.events.SocketEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenlenor.android.util.Telemetry;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Iterator;
import java.util.Locale;

public final class CompetitionObserver implements Observer {
    /**
     * Picks which branch onChanged runs; it is fixed at construction, so each instance handles
     * exactly one stream and casts its value to that stream's type.
     */
    public final int kind;
    public final CompetitionFragment fragment;

    public CompetitionObserver(CompetitionFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                JSONObject state = (JSONObject) obj;
                CompetitionFragment fragment = this.fragment;
                if (state == null) {
                    return;
                }
                // Missing keys keep the current values, so a partial state update never wipes the
                // match id or the count already held; timeLimitSeconds receives question_count
                // here.
                fragment.matchId = state.optString("match_id", fragment.matchId);
                fragment.timeLimitSeconds = state.optInt("question_count", fragment.timeLimitSeconds);
                // isActive makes joinMatch run at most once per fragment even though state can
                // arrive many times; a null or empty id leaves isActive false so a later update
                // can still join.
                if (!fragment.isActive) {
                    String matchId = fragment.matchId;
                    if (matchId != null) {
                        if (!matchId.isEmpty()) {
                            fragment.isActive = true;
                            fragment.viewModel.joinMatch(fragment.matchId);
                        }
                    }
                }
                // Without an opponent object the branch ends here, after the match id and join
                // have already been handled above.
                JSONObject opponent = state.optJSONObject("opponent");
                if (opponent == null) {
                    return;
                }
                String userId = opponent.optString("user_id", null);
                // The text "null" is treated like a missing id, so pointsKey keeps its old value
                // rather than becoming that word.
                if (userId != null && !"null".equals(userId)) {
                    fragment.pointsKey = userId;
                }
                // Both a missing and an empty name fall back to the same fixed placeholder label,
                // so opponentLabel is never empty when read by ResultNavigator.
                String displayName = opponent.optString("display_name", "\u062d\u0631\u06cc\u0641");
                if (displayName == null || displayName.isEmpty()) {
                    displayName = "\u062d\u0631\u06cc\u0641";
                }
                fragment.opponentLabel = displayName;
                fragment.binding.opponentName.setText(displayName);
                String avatarUrl = opponent.optString("avatar_url", null);
                // pendingAvatar stores the raw value even when it is null or "null"; only the
                // image load below is skipped for such values.
                fragment.pendingAvatar = avatarUrl;
                if (avatarUrl != null && !avatarUrl.isEmpty() && !"null".equals(avatarUrl)) {
                    com.fenlenor.android.util.AppUtils.loadImageWithGlide((ShapeableImageView) fragment.binding.opponentAvatar, avatarUrl, 2131231309);
                }
                return;
            }
            case 1: {
                JSONObject answer = (JSONObject) obj;
                CompetitionFragment fragment = this.fragment;
                if (answer == null) {
                    return;
                }
                // A notice without a user id cannot be attributed and is dropped.
                String userId = answer.optString("user_id", null);
                if (userId == null) {
                    return;
                }
                // scoreKey holds the user's own id; the user's own notice only sets hasAnswered,
                // which makes ProgressCountdown stop moving the own progress bar.
                if (userId.equals(fragment.scoreKey)) {
                    fragment.hasAnswered = true;
                    return;
                }
                // Any other user is taken as the opponent: isPaused freezes the opponent bar, and
                // a non-empty option key is stored in answeredId before showAnswerMark displays
                // it.
                fragment.isPaused = true;
                String selectedKey = answer.optString("selected_option_key", null);
                if (selectedKey != null && !"null".equals(selectedKey)) {
                    if (!selectedKey.isEmpty()) {
                        fragment.answeredId = selectedKey;
                    }
                }
                fragment.showAnswerMark();
                return;
            }
            case 2: {
                JSONObject result = (JSONObject) obj;
                CompetitionFragment fragment = this.fragment;
                // Any exception while revealing, including a null result, is logged and swallowed,
                // so one bad payload does not break later updates.
                try {
                    // A null binding means the view is gone, so nothing can be drawn.
                    if (fragment.binding == null) {
                        return;
                    }
                    // Cancelling first stops both bars at the moment of the reveal instead of
                    // letting them run to zero afterwards.
                    CountDownTimer countDownTimer = fragment.progressTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Buttons are disabled before colouring so no answer can be sent once the
                    // correct key is known.
                    fragment.disableAnswerButtons();
                    // selected_by_user maps user id to option key; with several other users, the
                    // last non-empty entry the iterator yields ends up in answeredId.
                    JSONObject selectedByUser = result.optJSONObject("selected_by_user");
                    if (selectedByUser != null) {
                        Iterator<String> keys = selectedByUser.keys();
                        while (keys.hasNext()) {
                            String userId = keys.next();
                            String ownId = fragment.scoreKey;
                            // Only the opponent's selection is recorded here
                            if (ownId == null || !userId.equals(ownId)) {
                                String selectedKey = selectedByUser.optString(userId, null);
                                if (selectedKey != null && !"null".equals(selectedKey)) {
                                    if (!selectedKey.isEmpty()) {
                                        fragment.answeredId = selectedKey;
                                    }
                                }
                            }
                        }
                    }
                    // A linear search over the keys from the latest question event gives the
                    // button index; for keys ["a","b","c"] and correct key "c" the index is 2, and
                    // an absent or unknown key leaves it at -1 so nothing is coloured.
                    String correctKey = result.optString("correct_option_key", null);
                    int correctIndex = -1;
                    if (correctKey != null) {
                        int index = 0;
                        while (true) {
                            String[] answerIds = fragment.answerIdsArray;
                            if (index >= answerIds.length) {
                                break;
                            } else if (correctKey.equals(answerIds[index])) {
                                correctIndex = index;
                                break;
                            } else {
                                index++;
                            }
                        }
                    }
                    if (correctIndex >= 0 && correctIndex >= 0) {
                        Button[] buttons = fragment.answerButtons;
                        // The bounds check is needed because the option count comes from the
                        // server and may exceed the number of buttons.
                        if (correctIndex < buttons.length) {
                            Button button = buttons[correctIndex];
                            button.setBackground(ContextCompat.getDrawable(fragment.requireContext(), 2131231017));
                            button.setTextColor(fragment.getResources().getColor(2131100695));
                        }
                    }
                    // visibleAnswerIndex is the user's own choice; the question event resets it to
                    // -1, so an unanswered question skips this block.
                    int selectedIndex = fragment.visibleAnswerIndex;
                    if (selectedIndex >= 0) {
                        // Only a wrong own choice gets the second drawable; a correct own choice
                        // was already coloured by the block above.
                        if (!(selectedIndex == correctIndex || selectedIndex < 0)) {
                            Button[] buttons = fragment.answerButtons;
                            if (selectedIndex < buttons.length) {
                                Button button = buttons[selectedIndex];
                                button.setBackground(ContextCompat.getDrawable(fragment.requireContext(), 2131231022));
                                button.setTextColor(fragment.getResources().getColor(2131100695));
                            }
                        }
                        // The user's own mark is shown whether the choice was right or wrong.
                        fragment.answerMarks[fragment.visibleAnswerIndex].setVisibility(View.VISIBLE);
                    }
                    fragment.showAnswerMark();
                    // correctness is "correct" only when the own index equals the found index; no
                    // answer or an unknown correct key counts as "incorrect".
                    Telemetry.reportEvent("competition_answer_revealed", Telemetry.mapOf("match_id", fragment.matchId, "question_id", fragment.matchKey, "question_index", fragment.readCounter(), "correctness", fragment.visibleAnswerIndex >= 0 && fragment.visibleAnswerIndex == correctIndex ? "correct" : "incorrect"));
                    // showScores receives null when the result has no scores_by_user object.
                    fragment.showScores(result.optJSONObject("scores_by_user"));
                    return;
                } catch (Exception e) {
                    SentryLogcatAdapter.e("CompetitionFragment", "handleQuestionResult error", e);
                    return;
                }
            }
            case 3: {
                JSONObject presence = (JSONObject) obj;
                CompetitionFragment fragment = this.fragment;
                if (presence == null) {
                    return;
                }
                if (fragment.binding == null) {
                    return;
                }
                // A missing _type becomes an empty string, which matches neither branch, so the
                // event is ignored.
                String type = presence.optString("_type", "");
                String userId = presence.optString("user_id", null);
                String disconnected = "disconnected";
                // A disconnect from another user, or one with no user id, shows the waiting state;
                // a disconnect reported for the user's own id changes nothing.
                if (disconnected.equals(type)) {
                    if (userId != null) {
                        String ownId = fragment.scoreKey;
                        if (ownId == null || !userId.equals(ownId)) {
                            long graceDeadline = CompetitionFragment.parseUtcTimestamp(presence.optString("grace_deadline_at", null));
                            long serverTime = CompetitionFragment.parseUtcTimestamp(presence.optString("server_time", null));
                            // The wait defaults to 30000 ms; when both timestamps parse as
                            // positive it is their difference, e.g. a deadline 15 s after
                            // server_time gives 15000 ms, measured on the server's clock so the
                            // device clock plays no part.
                            long waitMillis = 30000;
                            if (graceDeadline > 0 && serverTime > 0) {
                                waitMillis = graceDeadline - serverTime;
                            }
                            fragment.showWaitingState(2131951906, 2131951905, waitMillis);
                            return;
                        }
                        return;
                    }
                    // With no user id the disconnect cannot be told apart from the opponent's, so
                    // it is handled the same way.
                    long graceDeadline = CompetitionFragment.parseUtcTimestamp(presence.optString("grace_deadline_at", null));
                    long serverTime = CompetitionFragment.parseUtcTimestamp(presence.optString("server_time", null));
                    long waitMillis = 30000;
                    if (graceDeadline > 0 && serverTime > 0) {
                        waitMillis = graceDeadline - serverTime;
                    }
                    fragment.showWaitingState(2131951906, 2131951905, waitMillis);
                    return;
                }
                if ("reconnected".equals(type)) {
                    // Reconnection only resets the fragment's timers; the waiting state is left to
                    // that method.
                    fragment.resetTimers();
                }
                return;
            }
            default: {
                // Only the two event types below are handled; any other SocketEvent falls through
                // to the final empty branch.
                SocketEvent socketEvent = (SocketEvent) obj;
                CompetitionFragment fragment = this.fragment;
                if (socketEvent instanceof MatchFinishedEvent) {
                    JSONObject data = ((MatchFinishedEvent) socketEvent).data;
                    try {
                        // If the view is gone, the question is skipped entirely and no
                        // per-question state is reset.
                        if (fragment.binding == null) {
                            return;
                        }
                        fragment.matchId = data.optString("match_id", fragment.matchId);
                        JSONObject question = data.optJSONObject("question");
                        if (question == null) {
                            return;
                        }
                        // matchKey holds the question id and is later sent with the reveal
                        // telemetry and passed to ActionRunner.
                        fragment.matchKey = question.optString("question_id");
                        fragment.timeLimitSeconds = data.optInt("question_count", fragment.timeLimitSeconds);
                        // The server index counts from zero, so index 0 is shown as question 1.
                        int questionNumber = data.optInt("current_question_index", 0) + 1;
                        // Negative limits are clamped: -5 becomes 0 ms and 20 becomes 20000 ms;
                        // this value is only used for telemetry and showAnswerResult, not for the
                        // timer.
                        int timeLimitMillis = Math.max(0, question.optInt("time_limit_seconds", 0)) * 1000;
                        // isReady makes the match_started event fire only once, on the first
                        // question that arrives with a known match id.
                        if (!fragment.isReady && fragment.matchId != null) {
                            fragment.isReady = true;
                            Telemetry.reportEvent("competition_match_started", Telemetry.mapOf("match_id", fragment.matchId, "question_count", fragment.timeLimitSeconds));
                        }
                        Telemetry.reportEvent("competition_question_shown", Telemetry.mapOf("match_id", fragment.matchId, "question_id", fragment.matchKey, "question_index", questionNumber, "question_count", fragment.timeLimitSeconds, "time_limit_ms", timeLimitMillis));
                        ((RelativeLayout) fragment.binding.loadingLayout).setVisibility(View.GONE);
                        fragment.binding.questionLayout.setVisibility(View.VISIBLE);
                        fragment.resetTimers();
                        // A fixed localized pattern receives the question number and the total
                        // from timeLimitSeconds, e.g. question 3 of 10.
                        fragment.binding.questionLabel.setText(String.format(Locale.getDefault(), "\u0633\u0624\u0627\u0644 %d \u0627\u0632 %d", Integer.valueOf(questionNumber), Integer.valueOf(fragment.timeLimitSeconds)));
                        fragment.binding.progressLabel.setText(questionNumber + " / " + fragment.timeLimitSeconds);
                        ((RelativeLayout) fragment.binding.answerLayout).setVisibility(View.VISIBLE);
                        fragment.binding.footerLayout.setVisibility(View.VISIBLE);
                        // answerIdsArray is rebuilt in option order, so index i matches
                        // answerButtons[i]; a null option gets an empty key and empty text, and
                        // each option is listed as "n) text" on its own HTML line.
                        JSONArray options = question.optJSONArray("options");
                        int length = options != null ? options.length() : 0;
                        fragment.answerIdsArray = new String[length];
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < length; i++) {
                            JSONObject option = options.optJSONObject(i);
                            fragment.answerIdsArray[i] = option != null ? option.optString("key") : "";
                            sb.append(i + 1);
                            sb.append(") ");
                            sb.append(option != null ? option.optString("text", "") : "");
                            sb.append("<br>\n");
                        }
                        String stem = question.optString("stem", "");
                        // The question stem and numbered options are rendered as HTML with MathJax support
                        ((WebView) fragment.binding.questionWebView).loadDataWithBaseURL("file:///android_asset/", "<html><head>\n<style type=\"text/css\">\n  @font-face { font-family: 'CustomFont'; src: url('file:///android_asset/fonts/ISFNRegular.ttf'); }\n  body { font-family: 'CustomFont', sans-serif; direction: rtl; margin: 0; padding: 6px 8px; font-size: 16px; text-align: justify; color: #282143; }\n</style>\n<style id=\"question-responsive-content\">html,body{box-sizing:border-box;width:100%;max-width:100%;min-width:0;margin:0;}*,*::before,*::after{box-sizing:border-box;}body{overflow-wrap:anywhere;word-break:normal;text-align:start;}div,p,ol,ul,li,blockquote,figure{min-width:0;max-width:100%;}img,video,canvas,svg{max-width:100%;height:auto;}pre{max-width:100%;white-space:pre-wrap;overflow-wrap:anywhere;}table{display:block;max-width:100%;overflow-x:auto;}mjx-container{max-width:100%;overflow-x:auto;overflow-y:hidden;direction:ltr;text-align:left;vertical-align:middle;overscroll-behavior-x:contain;}mjx-container:not([display=\"true\"]){display:inline-block;}mjx-container[display=\"true\"]{display:block;}mjx-container>svg{max-width:none;}</style>\n<script>window.MathJax={tex:{inlineMath:[['\\\\(','\\\\)'],['$','$']],displayMath:[['\\\\[','\\\\]'],['$$','$$']],processEscapes:true},svg:{fontCache:'local'}};</script>\n<script src=\"file:///android_asset/mathjax/tex-mml-svg.js\"></script>\n</head><body>\n" + stem + "<br><br>\n" + sb.toString() + "</body></html>", "text/html", "UTF-8", null);
                        String displayToken = question.optString("display_token", "");
                        if (!displayToken.isEmpty()) {
                            // A non-empty display_token is handed with the question id to
                            // ActionRunner one second later, after the page has started loading.
                            new Handler(Looper.getMainLooper()).postDelayed(new ActionRunner(fragment, fragment.matchKey, displayToken, 3), 1000);
                        }
                        for (int i2 = 0; i2 < fragment.answerButtons.length; i2++) {
                            // Buttons past the option count are hidden with GONE, so a
                            // three-option question shows only three buttons.
                            fragment.answerButtons[i2].setVisibility(i2 < length ? View.VISIBLE : 8);
                        }
                        // Per-question state is cleared here so the previous question's choice,
                        // marks and frozen bars do not carry over into the new one.
                        fragment.resetAnswers();
                        fragment.visibleAnswerIndex = -1;
                        fragment.answeredId = null;
                        fragment.hasAnswered = false;
                        fragment.isPaused = false;
                        // elapsedRealtime is monotonic, so the start time is not affected by
                        // changes to the wall clock.
                        fragment.startTime = SystemClock.elapsedRealtime();
                        // This fallback defaults to 30 s, unlike timeLimitMillis above which
                        // defaults to 0.
                        int fallbackSeconds = question.optInt("time_limit_seconds", 30);
                        long deadlineAt = CompetitionFragment.parseUtcTimestamp(data.optString("deadline_at", null));
                        long serverTime = CompetitionFragment.parseUtcTimestamp(data.optString("server_time", null));
                        long remaining;
                        // Use the server's remaining time when valid, otherwise the question's own limit
                        if (deadlineAt <= 0L || serverTime <= 0L || (remaining = deadlineAt - serverTime) <= 0L) {
                            remaining = fallbackSeconds * 1000L;
                        }
                        fragment.startProgressTimer(remaining);
                        fragment.showAnswerResult(data, length, remaining, timeLimitMillis);
                        return;
                    } catch (Exception e2) {
                        SentryLogcatAdapter.e("CompetitionFragment", "showQuestion error", e2);
                        return;
                    }
                } else if (socketEvent instanceof MatchEndedEvent) {
                    JSONObject data = ((MatchEndedEvent) socketEvent).data;
                    if (fragment.binding == null) {
                        return;
                    }
                    String endedMatchId = data.optString("match_id", null);
                    String currentMatchId = fragment.matchId;
                    // An end event for another match is ignored; it is accepted when either id is
                    // missing.
                    if (endedMatchId != null && !endedMatchId.isEmpty() && currentMatchId != null && !endedMatchId.equals(currentMatchId)) {
                        return;
                    }
                    // matchFinished is set before anything else, so DelayedCheck and
                    // DeferredUiUpdate runnables that are still pending do nothing.
                    fragment.matchFinished = true;
                    fragment.resetTimers();
                    CountDownTimer countDownTimer = fragment.progressTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    fragment.disableAnswerButtons();
                    String reason = data.optString("reason", null);
                    JSONObject scores = data.optJSONObject("scores_by_user");
                    // When the event carries no scores, the last scores the fragment kept are
                    // shown and used below.
                    if (scores == null || scores.length() == 0) {
                        scores = fragment.lastResults;
                    }
                    fragment.showScores(scores);
                    String winnerId = data.optString("winner_user_id", null);
                    boolean hasWinner = winnerId != null && !"null".equals(winnerId) && !winnerId.isEmpty();
                    String ownId = fragment.scoreKey;
                    // The own score is 0 when there are no scores or the own id is unknown.
                    int myScore = (scores == null || ownId == null) ? 0 : scores.optInt(ownId, 0);
                    int opponentScore = fragment.extractScore(scores);
                    String outcome = data.optString("outcome", null);
                    // The server's outcome wins when present, with "loss" renamed "lose";
                    // otherwise a named winner decides, then the scores, e.g. 3 to 3 gives "draw"
                    // and 4 to 2 gives "win".
                    if (outcome == null || outcome.isEmpty() || "null".equals(outcome)) {
                        if (hasWinner) {
                            outcome = winnerId.equals(fragment.scoreKey) ? "win" : "lose";
                        } else if (myScore == opponentScore) {
                            outcome = "draw";
                        } else {
                            outcome = myScore > opponentScore ? "win" : "lose";
                        }
                    } else if ("loss".equals(outcome)) {
                        outcome = "lose";
                    }
                    // Any outcome other than "win" or "draw", including an unknown server value,
                    // gives 0 hearts.
                    int hearts = "win".equals(outcome) ? CompetitionFragment.heartsWinner : "draw".equals(outcome) ? CompetitionFragment.heartsDraw : 0;
                    Telemetry.reportEvent("competition_match_completed", Telemetry.mapOf("match_id", fragment.matchId, "outcome", outcome, "my_score", myScore, "opponent_score", opponentScore, "heart_delta", hearts, "reason", reason));
                    // The 1400 ms delay keeps the final scores on screen before ResultNavigator
                    // replaces the fragment.
                    new Handler(Looper.getMainLooper()).postDelayed(new ResultNavigator(fragment, outcome, myScore, opponentScore, hearts, reason), 1400);
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
