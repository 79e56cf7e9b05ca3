package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.practice.StudyFragment;

import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Home: the card the server decides is shown, and its button starts the study session it names;
 * once a question is answered the card resumes that session where it stopped, and telemetry goes on
 * after the home load. A release the client must take shows the forced-update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void homeShowsTheServersCardAndItsButtonStartsStudy() throws Exception {
        ApiStub.User user = StubServers.api.addUser("09120004001", "نگار", "رحیمی");
        String token = StubServers.api.issueToken(user);
        // As the login stores it (OtpVerifyCallback).
        app.session.StudentSession.saveLogin(RuntimeEnvironment.getApplication(), token, user.id, user.displayName());
        StartProgram.deviceOnline();
        // What the server will answer the home call with.
        Map<String, Object> home = ApiStub.GSON.fromJson(StubServers.api.handle("GET", "home/bootstrap",
                new HashMap<>(), null, new HashMap<>(), new HashMap<>(), token).json, Map.class);
        Map<String, Object> card = (Map<String, Object>) ((Map<String, Object>) home.get("data")).get("primary_card");

        // As the splash opens it for a saved session: a plain intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup cards = main.findViewById(R.id.card_container);
        awaitMain(() -> cards.getChildCount() > 0
                && card.get("title").equals(((TextView) cards.findViewById(R.id.tv_title)).getText().toString()));
        ShadowLog.clear();
        View cta = cards.findViewById(R.id.btn_cta);
        Map<String, Object> ctaJson = (Map<String, Object>) card.get("cta");
        assertEquals(ctaJson.get("label"), ((TextView) cta).getText().toString());

        cta.performClick();
        Intent[] started = new Intent[1];
        awaitMain(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ExamActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("study", started[0].getStringExtra("mode"));
        assertEquals(((Map<String, Object>) ctaJson.get("target")).get("concept_key"), started[0].getStringExtra("topic_key"));

        // One question answered in the session the button opened; back on home the card resumes it.
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, started[0]).setup().get();
        ApiStub.Run[] run = new ApiStub.Run[1];
        awaitMain(() -> (run[0] = PracticeSessionTest.studyRun(user)) != null && PracticeSessionTest.shown(exam, R.id.study_question_container)
                && exam.findViewById(R.id.study_option1_button).isClickable());
        exam.findViewById(R.id.study_option1_button).performClick();
        exam.findViewById(R.id.study_submit_button).performClick();
        awaitMain(() -> run[0].index == 1);
        controller.pause().resume();
        awaitMain(() -> "ادامه جلسه مطالعه".equals(((TextView) cards.findViewById(R.id.tv_title)).getText().toString()));
        // Analytics stay on after the home load (the server's telemetry block).
        assertFalse(ShadowLog.getLogsForTag("MetrixAnalytics").isEmpty());
    }

    @Test
    public void aReleaseTheClientMustTakeShowsTheForcedUpdate() throws Exception {
        signIn("09120004011", "رضا", "کامی");
        StubServers.api.release.put("latest_version", "1.0.70");
        StubServers.api.release.put("latest_version_code", 10070);
        StubServers.api.release.put("min_version_code", 10070);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            awaitMain(() -> SessionCache.clientRelease != null && SessionCache.clientRelease.required);
            // MainActivity checks the release on each resume.
            controller.pause().resume();
            awaitMain(() -> controller.get().getSupportFragmentManager().findFragmentByTag("update_required") != null);
        } finally {
            StubServers.api.release.put("latest_version_code", 10069);
            StubServers.api.release.put("min_version_code", 10069);
            SessionCache.clientRelease = null;
        }
    }

    @Test
    public void anUnfinishedStudySessionIsResumedFromItsCard() throws Exception {
        ApiStub.User user = StubServers.api.addUser("09120004008", "پویا", "شریفی");
        String token = StubServers.api.issueToken(user);
        app.session.StudentSession.saveLogin(RuntimeEnvironment.getApplication(), token, user.id, user.displayName());
        StartProgram.deviceOnline();
        // A session begun earlier with its first question answered.
        StubServers.api.handle("POST", "learning/study/sessions", new HashMap<>(), "{}", new HashMap<>(), new HashMap<>(), token);
        ApiStub.Run run = PracticeSessionTest.studyRun(user);
        StubServers.api.handle("POST", "learning/study/sessions/" + run.id + "/advance", new HashMap<>(),
                "{\"answer\":{\"question_id\":\"" + run.questions.get(0).id + "\",\"selected_option_key\":\"a\"}}",
                new HashMap<>(), new HashMap<>(), token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup cards = main.findViewById(R.id.card_container);
        awaitMain(() -> cards.getChildCount() > 0
                && "ادامه جلسه مطالعه".equals(((TextView) cards.findViewById(R.id.tv_title)).getText().toString()));
        cards.findViewById(R.id.btn_cta).performClick();
        Intent[] started = new Intent[1];
        awaitMain(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(run.id, started[0].getStringExtra("study_session_id"));

        // The session goes on at its second question.
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, started[0]).setup().get();
        StudyFragment study = (StudyFragment) exam.getSupportFragmentManager().findFragmentById(R.id.examFragmentContainer);
        awaitMain(() -> study.currentQuestion != null);
        assertEquals(run.questions.get(1).id, study.currentQuestion.question_id);
        // Resumed, not begun anew.
        assertEquals(1, StubServers.api.runs.values().stream().filter(r -> r.userId.equals(user.id)).count());
    }
}
