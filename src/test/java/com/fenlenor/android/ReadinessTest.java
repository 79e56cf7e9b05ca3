/*
 * Seeds a signed-in student on the API stub with answer stats, a question due for review and an
 * exam date. It then calls the stub's learning/path handler directly to read the readiness percent
 * and recommendations the server computes. Next it opens the app on the readiness link and checks
 * that the page shows the same figures. Expected texts are built from the page's own string
 * resources through NumberFormatter, so they follow the app's formatting. Finally it taps the
 * first recommendation and checks that it starts ExamActivity in study mode for that topic.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import app.home.ReadinessFragment;

import com.fenlenor.android.util.NumberFormatter;
import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Readiness: a fenlenor://readiness link shows the readiness the server computes from the student's
 * answers (its coverage, knowledge and memory) and exam date, and the topics it recommends.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadinessTest extends StandInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void readinessLinkShowsTheServersReview() throws Exception {
        ApiStub.User me = signIn("09120009011", "مهسا", "کاظمی");
        // Three of the ten concepts answered (two right, one wrong and due for review), and an exam in 30 days.
        me.examDate = ApiStub.day(System.currentTimeMillis() + 30 * 86400000L);
        me.conceptStats.put("math.fractions", new int[] {1, 1});
        me.conceptStats.put("math.powers", new int[] {1, 1});
        me.conceptStats.put("math.equations", new int[] {0, 1});
        me.reviewDue.add("q103");
        // The handler the HTTP server would call is invoked in-process with an issued token, so
        // the expected percent is the server's own result and is not restated here.
        Map<String, Object> path = ApiStub.GSON.fromJson(StubServers.api.handle("GET", "learning/path", new HashMap<>(), null,
                new HashMap<>(), new HashMap<>(), StubServers.api.issueToken(me)).json, Map.class);
        Map<String, Object> readiness = (Map<String, Object>) ((Map<String, Object>) path.get("data")).get("readiness");
        // Read as Number because Gson decodes JSON numbers in an untyped Map as Double.
        int percent = ((Number) readiness.get("percent")).intValue();

        // A one-slot array lets openLink hand back the activity alongside the fragment it returns.
        MainActivity[] shown = new MainActivity[1];
        // The page fills in after its data arrives, so readiness waits for the binding, the scroll
        // content shown and a non-empty percent.
        ReadinessFragment page = openLink("fenlenor://readiness", ReadinessFragment.class, shown,
                fragment -> fragment.binding != null && fragment.binding.contentScroll.getVisibility() == View.VISIBLE
                        && fragment.binding.percentText.getText().length() > 0);
        MainActivity main = shown[0];

        assertEquals(page.getString(2131952327, NumberFormatter.formatInt(percent)), page.binding.percentText.getText().toString());
        // A new student's readiness is in the lowest band, which the chip names.
        assertEquals(page.getString(2131952308), page.binding.categoryChip.getText().toString());
        // Thirty days, because examDate was set thirty days from now.
        assertEquals(page.getString(2131952323, NumberFormatter.formatNumber(30)), page.binding.daysText.getText().toString());
        // Coverage 3 of 10; knowledge the mean mastery (2/3, 2/3, 1/3 → 56%); memory 2 of the 3 questions not due (66%).
        assertEquals(page.getString(2131952313, NumberFormatter.formatInt(30), NumberFormatter.formatInt(3), NumberFormatter.formatInt(10)),
                page.binding.coverageText.getText().toString());
        assertEquals(page.getString(2131952327, NumberFormatter.formatInt(56)), page.binding.knowledgeText.getText().toString());
        assertEquals(page.getString(2131952327, NumberFormatter.formatInt(66)), page.binding.memoryText.getText().toString());

        // The first topic the server recommends heads the list; a tap starts its study.
        Map<String, Object> first = ((List<Map<String, Object>>) ((Map<String, Object>) path.get("data")).get("recommended_next")).get(0);
        // Rows are added in the server's order, so child 0 should match recommended_next[0].
        View row = page.binding.recommendationsContainer.getChildAt(0);
        assertEquals(first.get("name"), ((TextView) row.findViewById(R.id.readiness_concept_title)).getText().toString());
        row.performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the value is kept inside the
        // polling lambda.
        awaitMain(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ExamActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("study", started[0].getStringExtra("mode"));
        assertEquals(first.get("concept_key"), started[0].getStringExtra("topic_key"));
    }
}
