package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.LeagueFragment;

import com.fenlenor.android.model.MyRankResponse;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import info.hoang8f.widget.FButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** League: a fenlenor://leagues link shows the student's window of the server's standings; a failed load offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTest extends StandInTest {

    /** Opens the league as a fenlenor://leagues link reaching the home screen does, once the rank window is in. */
    static LeagueFragment openLeague(MainActivity[] main) throws Exception {
        return openLink("fenlenor://leagues", LeagueFragment.class, main, league -> league.rankAdapter != null);
    }

    @Test
    public void leagueLinkShowsTheStandingsAroundTheStudent() throws Exception {
        ApiStub.User me = signIn("09120009001", "کیان", "نوری");
        me.xp = 5000;
        ApiStub.User rival = StubServers.api.addUser("09120009002", "ترانه", "صدری");
        rival.xp = 6000;

        MainActivity[] main = new MainActivity[1];
        LeagueFragment league = openLeague(main);

        // The rival leads, the student is second, each as the server ranks them.
        List<MyRankResponse.MyRankUser> rows = league.rankAdapter.items;
        assertEquals("ترانه صدری", rows.get(0).name);
        assertEquals(1, rows.get(0).rank);
        assertEquals("کیان نوری", rows.get(1).name);
        assertTrue(rows.get(1).is_me);
        assertEquals(Integer.parseInt(me.id), league.myStudentId);
        awaitMain(() -> StartProgram.visibleTexts(main[0].getWindow().getDecorView()).contains("کیان نوری"));
        // The standings show without the empty state's or the join prompt's buttons.
        assertEquals(List.of(), deadButtons(league.getView()));
    }

    /** The buttons on screen that do nothing when tapped. */
    static List<View> deadButtons(View view) {
        List<View> dead = new java.util.ArrayList<>();
        if (view instanceof FButton && view.isShown() && !view.hasOnClickListeners()) dead.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dead.addAll(deadButtons(((ViewGroup) view).getChildAt(i)));
        }
        return dead;
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsRetryBringsTheStandings() throws Exception {
        signIn("09120009004", "کیان", "نوری");
        // No network: the league's first call answers from the empty cache, so it fails.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        LeagueFragment league = openLink("fenlenor://leagues", LeagueFragment.class, new MainActivity[1],
                page -> page.getView() != null && StartProgram.visibleTexts(page.getView()).contains("لیگ بارگذاری نشد"));
        View retry = league.binding.emptyActionButton;
        assertTrue(retry.isShown());

        // Back online, the retry loads the standings and the error goes.
        StartProgram.deviceOnline();
        retry.performClick();
        awaitMain(() -> league.rankAdapter != null
                && StartProgram.visibleTexts(league.getView()).contains("کیان نوری"));
        assertFalse(StartProgram.visibleTexts(league.getView()).contains("لیگ بارگذاری نشد"));
        assertEquals(List.of(), deadButtons(league.getView()));
    }

    @Test
    public void scrollingPagesInTheRanksBelowAndAboveWithoutAGap() throws Exception {
        ApiStub.User me = signIn("09120009003", "رها", "فرهادی");
        me.xp = 3000;
        // Five students above and six below: the window around the student fills the list and
        // leaves ranks to page in on both sides.
        for (int i = 0; i < 11; i++) StubServers.api.addUser("091200090" + (50 + i), "هم‌کلاسی", "شماره " + i).xp = 3500 - i * 100;

        LeagueFragment league = openLeague(new MainActivity[1]);
        int windowSize = league.rankAdapter.items.size();
        assertTrue(league.rankAdapter.items.get(0).rank > 1);
        RecyclerView list = league.binding.rankList;
        awaitMain(() -> list.getChildCount() > 0);
        list.scrollBy(0, 200);
        awaitMain(() -> league.rankAdapter.items.size() > windowSize && !league.refreshRequested);
        int afterNext = league.rankAdapter.items.size();
        list.scrollBy(0, -400);
        awaitMain(() -> league.rankAdapter.items.size() > afterNext);

        List<MyRankResponse.MyRankUser> rows = league.rankAdapter.items;
        assertEquals(1, rows.get(0).rank);
        for (int i = 1; i < rows.size(); i++) {
            assertEquals("row " + i, rows.get(i - 1).rank + 1, rows.get(i).rank);
        }
    }
}
