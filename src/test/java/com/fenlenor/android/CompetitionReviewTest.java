/*
 * Robolectric tests of the competition screens. The tests record finished two-question matches on
 * StubServers.api, check the totals the overview computes from them, and walk from a match's
 * result screen to its review, where they check the pages and dots and send a question report.
 * finishedMatch and openResult set the server state, and openReview builds on openResult.
 * openResult changes the static pairing delay on StubServers.match, and the @After method puts it
 * back so later tests pair as usual. The view-tree helpers at the end find dot drawables,
 * clickable ancestors and a page's loaded HTML.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.competition.CompetitionOverviewFragment;
import app.competition.CompetitionReviewFragment;
import app.competition.MatchResultFragment;

import com.fenlenor.android.view.activity.CompetitionActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Competition hub: the overview shows the student's finished matches; a finished match's questions are reviewed. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionReviewTest extends StandInTest {

    /**
     * Runs after every test. openResult sets the delay to 600 000 ms on a static field, so without
     * this reset later tests in the same run would wait that long to be paired.
     */
    @After
    public void pairingAsBefore() {
        StubServers.match.botJoinDelayMs = 2000;
    }

    /** A two-question match the server has finished: the winner answered both rightly, the other only the first. */
    static String finishedMatch(ApiStub.User me, ApiStub.User other, boolean mineWins) {
        // Only the first two entries of ApiStub.QUESTIONS are used, so the match always has
        // exactly two questions.
        ApiStub.Question first = ApiStub.QUESTIONS.get(0), second = ApiStub.QUESTIONS.get(1);
        // Picks any option other than the right one: if the correct option is "a" the wrong answer
        // is "b", otherwise it is "a".
        String wrong = "a".equals(second.correct) ? "b" : "a";
        Map<String, Map<String, String>> answers = new HashMap<>();
        // Both players answer the first question rightly. Map.of is immutable, so its contents are
        // copied into a HashMap before being stored.
        answers.put(first.id, new HashMap<>(Map.of(me.id, first.correct, other.id, first.correct)));
        // Only the second question decides the winner. The winner gets the correct option and the
        // other player gets the wrong one.
        answers.put(second.id, new HashMap<>(Map.of(me.id, mineWins ? second.correct : wrong, other.id, mineWins ? wrong : second.correct)));
        // A LinkedHashMap keeps this student's score first. The scores match the answers: the
        // winner has 2 of 2 and the loser 1 of 2.
        Map<String, Integer> scores = new LinkedHashMap<>();
        scores.put(me.id, mineWins ? 2 : 1);
        scores.put(other.id, mineWins ? 1 : 2);
        List<Object> questions = new ArrayList<>(List.of(first, second));
        // The id's suffix is the number of matches the server holds when this is called, so the
        // two calls in the overview test do not reuse one id.
        String id = "match_" + me.id + "_" + StubServers.api.matches.size();
        // The reason "completed" and a winner id are included, so the match is recorded as one the
        // server has finished.
        StubServers.api.recordMatch(ApiStub.m("match_id", id, "scores", scores, "winner_user_id", mineWins ? me.id : other.id,
                "questions", questions, "answers", answers, "reason", "completed"));
        return id;
    }

    @Test
    public void overviewShowsTheFinishedMatchesAndItsButtonStartsMatchmaking() throws Exception {
        // The student wins one recorded match and loses one. The overview should then show 2
        // matches with 50% wins, 0% draws and 50% losses.
        ApiStub.User me = signIn("09120007001", "آرش", "نادری");
        ApiStub.User other = StubServers.api.addUser("09120007002", "نیما", "راد");
        finishedMatch(me, other, true);
        finishedMatch(me, other, false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the drawer's competition item calls it (DuoMenuView).
        main.selectDrawerItem(2);
        // A one-element array lets the polling lambda hand the fragment back, because a lambda can
        // only capture effectively final locals.
        CompetitionOverviewFragment[] overview = new CompetitionOverviewFragment[1];
        awaitMain(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container_mobile_layer);
            overview[0] = f instanceof CompetitionOverviewFragment ? (CompetitionOverviewFragment) f : null;
            // Polls until the overview fragment is in the container, its binding exists and the
            // match count has arrived as "2". Before that the texts may still hold their
            // placeholders.
            return overview[0] != null && overview[0].binding != null
                    && "2".equals(overview[0].binding.summaryText.getText().toString());
        });
        assertEquals("50%", overview[0].binding.highlightText.getText().toString());
        assertEquals("0%", overview[0].binding.drawsText.getText().toString());
        assertEquals("50%", overview[0].binding.detailText.getText().toString());
        // Three of the four questions answered rightly.
        List<String> texts = StartProgram.visibleTexts(overview[0].binding.layout);
        // The 75% comes from 2 right answers in the win plus 1 in the loss, which is 3 of 4.
        assertTrue(texts.toString(), texts.contains("همه دروس") && texts.contains("75%"));
        // The rows take the empty message's place; the totals stay shown beside them.
        assertEquals(View.GONE, overview[0].binding.titleText.getVisibility());
        assertTrue(overview[0].binding.summaryText.isShown() && overview[0].binding.highlightText.isShown());

        // The overview's button does not start matchmaking in place. It launches
        // CompetitionActivity, which is read back from the shadow's record of started activities.
        overview[0].binding.button.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CompetitionActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Opens the review of a finished match from its result screen, as the result's review button does. */
    static CompetitionReviewFragment openReview(String phone, String otherPhone, String[] matchId) throws Exception {
        // The match is always recorded as finished here, so the review has data to load.
        MatchResultFragment result = openResult(phone, otherPhone, matchId, true);
        CompetitionActivity activity = (CompetitionActivity) result.requireActivity();
        // The review replaces the result inside the same CompetitionActivity. The polling below
        // therefore looks in that activity's fragments.
        result.binding.reviewButton.performClick();
        CompetitionReviewFragment[] review = new CompetitionReviewFragment[1];
        awaitMain(() -> {
            review[0] = CompetitionMatchTest.shown(activity, CompetitionReviewFragment.class);
            // Waits until the pager has an adapter, which means the match's questions have been
            // loaded and bound.
            return review[0] != null && review[0].binding != null && review[0].binding.reviewPager.getAdapter() != null;
        });
        return review[0];
    }

    /** The result screen of a match, as ResultNavigator shows it once the server ends the match. */
    static MatchResultFragment openResult(String phone, String otherPhone, String[] matchId, boolean finished) throws Exception {
        ApiStub.User me = signIn(phone, "آرش", "نادری");
        ApiStub.User other = StubServers.api.addUser(otherPhone, "نیما", "راد");
        // When finished is false, the id is never recorded, so the server does not hold the match
        // the result points to.
        matchId[0] = finished ? finishedMatch(me, other, true) : "match_never_recorded";
        // Nobody is paired with the student while the finished match is looked at.
        StubServers.match.botJoinDelayMs = 600_000;
        CompetitionActivity activity = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
        MatchResultFragment result = new MatchResultFragment();
        // The arguments describe a 2–1 win with no hearts left. The opponent name is the recorded
        // classmate, so the review can show that name.
        Bundle args = new Bundle();
        args.putString("outcome", "win");
        args.putInt("my_score", 2);
        args.putInt("opp_score", 1);
        args.putString("opp_name", other.displayName());
        args.putString("match_id", matchId[0]);
        args.putInt("hearts", 0);
        result.setArguments(args);
        activity.showFragment(result, false);
        // Waits until the fragment's view has been created and bound.
        awaitMain(() -> result.binding != null);
        return result;
    }

    @Test
    public void reviewFromTheResultShowsEachQuestionWithBothAnswers() throws Exception {
        CompetitionReviewFragment review = openReview("09120007003", "09120007004", new String[1]);
        // There is one page per question, and the opponent's score is 1 because finishedMatch is
        // called with this student winning.
        assertEquals(2, review.binding.reviewPager.getAdapter().getItemCount());
        assertEquals("نیما راد", review.binding.opponentName.getText().toString());
        assertEquals("1 امتیاز", review.binding.opponentScore.getText().toString());
        assertEquals(View.GONE, review.binding.loadingOverlay.getVisibility());

        // The second dot turns to the second question: the student's right answer and the
        // classmate's wrong one are marked, and its dot is the highlighted one.
        ViewGroup dots = review.binding.dotsContainer;
        assertEquals(2, dots.getChildCount());
        dots.getChildAt(1).performClick();
        String[] html = new String[1];
        // pageHtml returns null until the second question's web view has been given HTML with its
        // stem, so the assignment inside the condition also captures the HTML.
        awaitMain(() -> (html[0] = pageHtml(review.binding.reviewPager, ApiStub.QUESTIONS.get(1).stem)) != null);
        assertEquals(1, review.binding.reviewPager.getCurrentItem());
        // The class strings are matched inside the page markup. "opt correct mine" marks the
        // student's chosen right option, and the opponent's choice carries a class ending in "
        // opp".
        assertTrue(html[0], html[0].contains("opt correct mine"));
        assertTrue(html[0], html[0].contains(" opp\">"));
        // Each dot's drawable resource shows which page is current. Only the tapped second dot
        // uses circle_selected.
        assertEquals(R.drawable.circle_selected, dotResource(dots, 1));
        assertEquals(R.drawable.circle_unselected, dotResource(dots, 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aQuestionReportedFromTheReviewReachesTheServer() throws Exception {
        String[] matchId = new String[1];
        CompetitionReviewFragment review = openReview("09120007005", "09120007006", matchId);
        review.binding.reportButton.performClick();
        Fragment[] dialog = new Fragment[1];
        // The report dialog is a child fragment tagged "report_question". Polling waits until its
        // view exists before any text is searched.
        awaitMain(() -> (dialog[0] = review.getChildFragmentManager().findFragmentByTag("report_question")) != null
                && dialog[0].getView() != null);
        // A DialogFragment draws its content in its own window, so the window's decor view is
        // searched. Otherwise the fragment's own view is used.
        View root = ((androidx.fragment.app.DialogFragment) dialog[0]).getDialog() != null
                ? ((androidx.fragment.app.DialogFragment) dialog[0]).getDialog().getWindow().getDecorView() : dialog[0].getView();
        // The reason's row, then the send button, as the student taps them.
        tap(CompetitionMatchTest.withText(root, review.getString(R.string.dialog_report_question_reason_typo_title)));
        // tap is used because the matched TextView may sit inside a clickable row, not be
        // clickable itself.
        tap(CompetitionMatchTest.withText(root, review.getString(R.string.dialog_report_question_submit)));

        awaitMain(() -> !StubServers.api.questionReports.isEmpty());
        Map<String, Object> report = StubServers.api.questionReports.get(0);
        assertEquals(matchId[0], report.get("match_id"));
        // The review opens on its first page, so the report names the first question.
        assertEquals(ApiStub.QUESTIONS.get(0).id, report.get("question_id"));
        assertEquals("typo", ((Map<String, Object>) report.get("body")).get("reason_key"));
    }

    @Test
    public void aMatchTheServerDoesNotHoldIsReportedUnavailableAndTheResultComesBack() throws Exception {
        // The result points to a match the server has never recorded.
        MatchResultFragment result = openResult("09120007007", "09120007008", new String[1], false);
        CompetitionActivity activity = (CompetitionActivity) result.requireActivity();
        result.binding.reviewButton.performClick();
        // A toast tells the student that the review is unavailable.
        awaitMain(() -> "بازبینی در دسترس نیست".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // After that, the result screen is current again and nothing is left on the back stack, so
        // no empty review stays behind it.
        awaitMain(() -> CompetitionMatchTest.shown(activity, MatchResultFragment.class) != null
                && activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    static int dotResource(ViewGroup dots, int index) {
        // Each dot is a group whose first child has the background. Robolectric's shadow of a
        // drawable reports the resource id it was inflated from.
        return shadowOf(((ViewGroup) dots.getChildAt(index)).getChildAt(0).getBackground()).getCreatedFromResId();
    }

    static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** The review page whose question has this stem, as its web view was given it. */
    static String pageHtml(View view, String stem) {
        // Robolectric records a WebView's last loadDataWithBaseURL call. The HTML is returned only
        // when it contains the stem, so other pages' web views are skipped.
        if (view instanceof WebView) {
            org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            return data != null && data.data.contains(stem) ? data.data : null;
        }
        // Depth-first search through the children, returning the first page that matches. The
        // pager's off-screen pages are searched as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = pageHtml(((ViewGroup) view).getChildAt(i), stem);
                if (found != null) return found;
            }
        }
        return null;
    }
}
