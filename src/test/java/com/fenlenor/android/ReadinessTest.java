package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Readiness: a fenlenor://readiness link shows the readiness the server computes and the topics it recommends. */
@RunWith(RobolectricTestRunner.class)
public class ReadinessTest extends StandInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void readinessLinkShowsTheServersReview() throws Exception {
        ApiStub.User me = signIn("09120009011", "مهسا", "کاظمی");
        Map<String, Object> path = ApiStub.GSON.fromJson(StubServers.api.handle("GET", "learning/path", new HashMap<>(), null,
                new HashMap<>(), new HashMap<>(), StubServers.api.issueToken(me)).json, Map.class);
        Map<String, Object> readiness = (Map<String, Object>) ((Map<String, Object>) path.get("data")).get("readiness");
        int percent = ((Number) readiness.get("percent")).intValue();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deep_link", "fenlenor://readiness");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ReadinessFragment[] page = new ReadinessFragment[1];
        awaitMain(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ReadinessFragment) page[0] = (ReadinessFragment) f;
            }
            return page[0] != null && page[0].binding != null && page[0].binding.contentScroll.getVisibility() == View.VISIBLE
                    && page[0].binding.percentText.getText().length() > 0;
        });

        assertEquals(page[0].getString(2131952327, NumberFormatter.formatInt(percent)), page[0].binding.percentText.getText().toString());
        // A new student's readiness is in the lowest band, which the chip names.
        assertEquals(page[0].getString(2131952308), page[0].binding.categoryChip.getText().toString());
        assertEquals(page[0].getString(2131952323, NumberFormatter.formatNumber(((Number) readiness.get("days_to_exam")).intValue())),
                page[0].binding.daysText.getText().toString());

        // The first topic the server recommends heads the list; a tap starts its study.
        Map<String, Object> first = ((List<Map<String, Object>>) ((Map<String, Object>) path.get("data")).get("recommended_next")).get(0);
        View row = page[0].binding.recommendationsContainer.getChildAt(0);
        assertEquals(first.get("name"), ((TextView) row.findViewById(R.id.readiness_concept_title)).getText().toString());
        row.performClick();
        Intent[] started = new Intent[1];
        awaitMain(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ExamActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("study", started[0].getStringExtra("mode"));
        assertEquals(first.get("concept_key"), started[0].getStringExtra("topic_key"));
    }
}
