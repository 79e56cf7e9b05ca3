/*
 * Robolectric tests driving CompetitionActivity against stub HTTP and socket servers tuned through
 * StubServers.match. They cover one full match played to its result, a rematch offered by a second
 * socket client, a confirmed leave that forfeits, and a classmate whose disconnect outlasts the
 * grace time. shown reads whichever fragment sits in the container, and answerRightly clicks the
 * correct option for each question the server sends. queuedClassmate puts a separate socket.io
 * client into the queue before the activity starts, so the server pairs the two; graceMs and
 * choreographer pausing are put back in finally blocks.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.competition.CompetitionFragment;
import app.competition.IntroFragment;
import app.competition.MatchResultFragment;

import com.fenlenor.android.view.activity.CompetitionActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Competition: matchmaking pairs the student with a classmate, the intro shows both players' XP, the
 * questions are answered, the result shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionMatchTest extends StandInTest {

    /**
     * Returns the fragment in R.id.container only if it is of the asked type, else null, so wait
     * conditions can test for a screen without casting. It also returns null when the container is
     * empty.
     */
    static <T extends Fragment> T shown(CompetitionActivity activity, Class<T> type) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return type.isInstance(f) ? type.cast(f) : null;
    }

    /**
     * Overload of the inherited three-argument signIn that also sets the stub match server's
     * timings. These are shared stub state, so each test's call sets them afresh.
     */
    static ApiStub.User signIn(String phone, int questions) {
        ApiStub.User me = signIn(phone, "کیان", "فرهادی");
        // A short match: nobody else queues, so a classmate played by the stand-in takes the seat.
        StubServers.match.botJoinDelayMs = 300;
        // answerRightly takes the same count, so it stops after the last question instead of
        // waiting for one more.
        StubServers.match.questionCount = questions;
        // Four seconds per question and 300 ms pauses keep each match short while leaving time for
        // the clicks.
        StubServers.match.questionSeconds = 4;
        StubServers.match.resultPauseMs = 300;
        return me;
    }

    /** Answers each question the match screen shows with its right option, through the option buttons. */
    static void answerRightly(CompetitionActivity activity, int questions) throws Exception {
        // Each pass waits for an unanswered question, looks up its right option and clicks it,
        // then waits for the question to change.
        for (int q = 0; q < questions; q++) {
            // One-element array so the lambda, which can only capture effectively final locals,
            // can hand the question id back out.
            String[] question = new String[1];
            awaitMain(() -> {
                CompetitionFragment match = shown(activity, CompetitionFragment.class);
                // A question is ready only when the fragment and binding exist, no answer is
                // recorded, the key is set and the answer panel is visible. Clicking earlier could
                // hit a hidden panel or a previous question.
                if (match == null || match.binding == null || match.hasAnswered || match.matchKey == null
                        || match.binding.answerPanel.getVisibility() != View.VISIBLE) return false;
                // matchKey holds the current question's id, which is matched against
                // ApiStub.QUESTIONS below.
                question[0] = match.matchKey;
                return true;
            });
            CompetitionFragment match = shown(activity, CompetitionFragment.class);
            // If no stub question has this id, correct stays null and indexOf gives -1, so the
            // click below throws and the test fails.
            String correct = null;
            for (ApiStub.Question each : ApiStub.QUESTIONS) {
                if (each.id.equals(question[0])) correct = each.correct;
            }
            // The index of the right id in answerIdsArray picks the button of the same index. For
            // example, ids [a, b, c, d] with c correct click answerButtons[2].
            int index = java.util.Arrays.asList(match.answerIdsArray).indexOf(correct);
            match.answerButtons[index].performClick();
            // The next question comes once the server has resolved this one.
            awaitMain(() -> shown(activity, CompetitionFragment.class) == null
                    || !question[0].equals(shown(activity, CompetitionFragment.class).matchKey));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void matchIsPlayedToItsResult() throws Exception {
        // Two questions, so a perfect run scores 2 on the server.
        ApiStub.User me = signIn("09120006001", 2);
        // XP is set on the stub user after sign-in, so the intro showing it proves the value was
        // read from the server.
        me.xp = 75;
        // As the competition overview's start button opens it: a plain intent.
        CompetitionActivity activity = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
        // The intro shows both players' XP as the server holds it.
        awaitMain(() -> shown(activity, app.competition.IntroFragment.class) != null && shown(activity, app.competition.IntroFragment.class).binding != null
                && shown(activity, app.competition.IntroFragment.class).binding.myXpText.getText().toString().equals("75 امتیاز"));
        // The rival is whoever the server paired; it is found among stub users by the displayed
        // name, and get() throws if none matches.
        app.competition.IntroFragment intro = shown(activity, app.competition.IntroFragment.class);
        ApiStub.User rival = StubServers.api.users.values().stream()
                .filter(u -> u.displayName().equals(intro.binding.opponentNameText.getText().toString())).findFirst().get();
        // The rival's XP must be drawn in the same format as the student's.
        assertEquals(rival.xp + " امتیاز", intro.binding.opponentXpText.getText().toString());
        answerRightly(activity, 2);

        awaitMain(() -> shown(activity, MatchResultFragment.class) != null);
        Bundle args = shown(activity, MatchResultFragment.class).getArguments();
        assertNotNull(args);
        // The stub's match record is keyed by the match_id the result screen received in its
        // arguments.
        Map<String, Object> record = StubServers.api.matches.get(args.getString("match_id"));
        Map<String, Integer> scores = (Map<String, Integer>) record.get("scores");
        // Both questions answered rightly give 2, both in the server's scores and in the screen's
        // arguments.
        assertEquals(2, (int) scores.get(me.id));
        assertEquals(2, args.getInt("my_score"));
        String winner = (String) record.get("winner_user_id");
        // Outcome must follow the server's winner field: null means draw, the student's id a win,
        // and any other id a loss.
        assertEquals(winner == null ? "draw" : winner.equals(me.id) ? "win" : "lose", args.getString("outcome"));
        String opponent = null;
        // scores has one entry per player, so the key that is not the student's belongs to the
        // opponent.
        for (String id : scores.keySet()) if (!id.equals(me.id)) opponent = id;
        assertEquals(StubServers.api.users.get(opponent).displayName(), args.getString("opp_name"));
    }

    /**
     * A classmate on another phone, queued before the student: a plain socket.io client with its own
     * session that joins each match it is paired into; the ids of those matches, newest last.
     */
    static io.socket.client.Socket queuedClassmate(ApiStub.User other, List<String> matchIds) throws Exception {
        // forceNew gives a connection separate from any the app holds. With reconnection off,
        // disconnect() really drops this player.
        io.socket.client.IO.Options options = new io.socket.client.IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        // Websocket only, so no polling transport is used.
        options.transports = new String[]{"websocket"};
        // The token the stub issues for this user authenticates the socket as that user.
        options.auth = java.util.Collections.singletonMap("token", StubServers.api.issueToken(other));
        io.socket.client.Socket classmate = io.socket.client.IO.socket(StubServers.socketUrl, options);
        // The classmate's seat waits for the student rather than for a classmate played by the stand-in.
        StubServers.match.botJoinDelayMs = 10000;
        // Counted down when the server confirms the classmate is waiting, so the method returns
        // only after the queue join has taken effect.
        java.util.concurrent.CountDownLatch queued = new java.util.concurrent.CountDownLatch(1);
        classmate.on("competition:queue.waiting", args -> queued.countDown());
        // Every match found for the classmate is recorded and joined at once, which also covers a
        // rematch.
        classmate.on("competition:match.found", args -> {
            try {
                org.json.JSONObject found = ((org.json.JSONObject) args[0]).getJSONObject("match");
                matchIds.add(found.getString("match_id"));
                classmate.emit("competition:match.join", new org.json.JSONObject().put("match_id", found.getString("match_id")));
            } catch (org.json.JSONException e) {
                // A malformed event fails loudly instead of leaving the classmate unjoined.
                throw new IllegalStateException(e);
            }
        });
        // The queue join is sent on connect, so it always follows the handshake.
        classmate.on("connect", args -> classmate.emit("competition:queue.join", new org.json.JSONObject()));
        classmate.connect();
        // Fails the test if the server has not confirmed queuing within ten seconds.
        org.junit.Assert.assertTrue(queued.await(10, java.util.concurrent.TimeUnit.SECONDS));
        return classmate;
    }

    @Test
    public void rematchOfferedByTheClassmateStartsTheNewMatchFromItsIntro() throws Exception {
        ApiStub.User me = signIn("09120006002", 1);
        // A thread-safe list, since socket callbacks add to it off the main thread while the test
        // reads it.
        List<String> matchIds = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.socket.client.Socket classmate = queuedClassmate(StubServers.api.addUser("09120006006", "نیما", "راد"), matchIds);
        // As soon as the match ends, the classmate asks for a rematch.
        classmate.on("competition:match.finished", args -> {
            try {
                // The rematch request names the finished match by the id carried in the event.
                classmate.emit("competition:rematch.request", new org.json.JSONObject()
                        .put("match_id", ((org.json.JSONObject) args[0]).getString("match_id")));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        // Animation frames run as the looper's clock moves on, not all at once: the result
        // screen's rematch window (an animator) stays open for its seconds.
        ShadowChoreographer.setPaused(true);
        // The finally block unpauses the choreographer and closes the socket even when an
        // assertion fails, so later tests start clean.
        try {
            CompetitionActivity activity = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
            answerRightly(activity, 1);
            awaitMain(() -> shown(activity, MatchResultFragment.class) != null);
            MatchResultFragment result = shown(activity, MatchResultFragment.class);
            // Kept to show that the rematch produced a different match.
            String first = result.matchId;
            assertEquals("نیما راد", result.getArguments().getString("opp_name"));

            // The classmate asked for a rematch as the match ended; the result screen shows the offer.
            awaitMain(() -> "حریف می\u200cخواد! بازی مجدد؟".equals(result.binding.button.getText().toString()));

            // The student accepts: the new match's intro, then its first question.
            result.binding.actionButton.performClick();
            awaitMain(() -> shown(activity, IntroFragment.class) != null);
            // The new match is ready once its key is set and the answer panel is visible.
            awaitMain(() -> {
                CompetitionFragment match = shown(activity, CompetitionFragment.class);
                return match != null && match.matchKey != null && match.binding != null
                        && match.binding.answerPanel.getVisibility() == View.VISIBLE;
            });
            CompetitionFragment again = shown(activity, CompetitionFragment.class);
            // The new id differs from the first and equals the classmate's last match.found, so
            // both clients are in the same new match.
            assertFalse(first.equals(again.matchId));
            assertEquals(matchIds.get(matchIds.size() - 1), again.matchId);
            assertEquals("نیما راد", again.opponentLabel);
            // The server plays the new match with this student.
            assertEquals(again.matchId, StubServers.match.activeMatchOf(me.id));
        } finally {
            ShadowChoreographer.setPaused(false);
            classmate.close();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leavingAfterConfirmingForfeitsTheMatch() throws Exception {
        // Three questions keep the match running long enough to leave it midway.
        ApiStub.User me = signIn("09120006003", 3);
        // The controller is kept so the lifecycle can be driven to destroy after finishing.
        org.robolectric.android.controller.ActivityController<CompetitionActivity> controller =
                Robolectric.buildActivity(CompetitionActivity.class).setup();
        CompetitionActivity activity = controller.get();
        // Waits only for the match to start; no answers are given.
        awaitMain(() -> {
            CompetitionFragment match = shown(activity, CompetitionFragment.class);
            return match != null && match.matchKey != null;
        });
        String matchId = shown(activity, CompetitionFragment.class).matchId;

        // The match screen's back button asks first; the student confirms leaving.
        shown(activity, CompetitionFragment.class).binding.backButton.performClick();
        Fragment[] dialog = new Fragment[1];
        // The leave dialog is looked up by tag in the match fragment's child manager. The
        // assignment inside the condition keeps the found fragment for use after the wait, and its
        // view must exist before it is searched.
        awaitMain(() -> (dialog[0] = shown(activity, CompetitionFragment.class).getChildFragmentManager().findFragmentByTag("competition_leave")) != null
                && dialog[0].getView() != null);
        // A DialogFragment's buttons live in its dialog window, so the search starts at the
        // window's decor view; other fragments are searched from their own view.
        View root = dialog[0] instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) dialog[0]).getDialog() != null
                ? ((androidx.fragment.app.DialogFragment) dialog[0]).getDialog().getWindow().getDecorView() : dialog[0].getView();
        // The confirm button is found by its label, the competition_leave_confirm string.
        View leave = withText(root, activity.getString(R.string.competition_leave_confirm));
        assertNotNull(leave);
        leave.performClick();
        // Waits until the confirmation has made the activity finish.
        awaitMain(activity::isFinishing);
        // The system then takes the finishing screen down.
        controller.pause().stop().destroy();

        // The record appears only once the server has processed the leave, which can lag the
        // activity closing.
        awaitMain(() -> StubServers.api.matches.containsKey(matchId));
        Map<String, Object> record = StubServers.api.matches.get(matchId);
        // A leave is recorded with reason opponent_left and a winner other than the student.
        assertEquals("opponent_left", record.get("reason"));
        assertNotNull(record.get("winner_user_id"));
        assertFalse(me.id.equals(record.get("winner_user_id")));
    }

    @Test
    public void classmateWhoDropsOutLeavesTheWinAfterTheGraceTime() throws Exception {
        ApiStub.User me = signIn("09120006004", 3);
        // Shortened to 1500 ms so the win after the dropout arrives within the test's wait.
        StubServers.match.graceMs = 1500;
        // A classmate on another phone queues first.
        io.socket.client.Socket classmate = queuedClassmate(StubServers.api.addUser("09120006005", "نیما", "راد"),
                new java.util.concurrent.CopyOnWriteArrayList<>());
        try {
            CompetitionActivity activity = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
            awaitMain(() -> {
                CompetitionFragment match = shown(activity, CompetitionFragment.class);
                return match != null && match.matchKey != null;
            });
            CompetitionFragment match = shown(activity, CompetitionFragment.class);
            // The queued classmate was paired, as its label shows, rather than a player added
            // after botJoinDelayMs.
            assertEquals("نیما راد", match.opponentLabel);

            // The classmate's phone loses the connection: the student is told and waits.
            classmate.disconnect();
            // A visible waitingPanel means the app was told the opponent is away.
            awaitMain(() -> match.binding != null && match.binding.waitingPanel.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.competition_opponent_away_title), match.binding.statusText.getText().toString());

            // Nobody comes back within the grace time: the student wins.
            awaitMain(() -> shown(activity, MatchResultFragment.class) != null);
            Bundle args = shown(activity, MatchResultFragment.class).getArguments();
            // The screen's outcome and the server's winner both name the student.
            assertEquals("win", args.getString("outcome"));
            assertEquals(me.id, StubServers.api.matches.get(args.getString("match_id")).get("winner_user_id"));
        } finally {
            classmate.close();
            // Put back to 20000 ms for later tests, even when an assertion failed.
            StubServers.match.graceMs = 20000;
        }
    }

    /**
     * Depth-first search for the first TextView, Button subclasses included, whose text equals the
     * given string. Returns null when no view in the tree matches.
     */
    static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
