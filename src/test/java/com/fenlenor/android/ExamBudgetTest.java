/*
 * Robolectric tests of the exam budget screen. Each test signs in, opens ExamBudgetActivity with a
 * plain intent, and waits for its loading flag to clear. It then acts on the RadioGroup of scopes
 * inside the topic detail card. Results are checked on the signed-in user's routeChoice and
 * routeRevision on the server, on the toasts shown, on the card's row count after the reload, and
 * on the intent a topic action starts. withText and find search the view tree depth-first and
 * return the first match.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.stub.ApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Exam budget: the server's exam and topics are shown; a scope picked on the choice card is sent
 * and the budget reloads narrowed to it; a topic opens a study session on it. A pick made on an
 * older revision is refused, and one left unsent is confirmed before leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamBudgetTest extends StandInTest {

    @Test
    public void budgetScopeIsChosenAndATopicOpensStudy() throws Exception {
        ApiStub.User user = signIn("09120004003", "آرش", "نوری");

        // As HomeFragment opens it: a plain intent.
        ExamBudgetActivity budget = Robolectric.buildActivity(ExamBudgetActivity.class).setup().get();
        // The card's title is set only when the server's exam has loaded, so it marks the end of
        // the first load.
        TextView title = budget.findViewById(R.id.txt_score_card_title);
        awaitMain(() -> "آزمون مرحله ۳".equals(title.getText().toString()));
        assertEquals("۱۲ روز تا آزمون", ((TextView) budget.findViewById(R.id.txt_score_card_desc)).getText().toString());
        // The card's child count before the pick, compared after the scope reload.
        int rowsBefore = ((ViewGroup) budget.findViewById(R.id.topicDetailCard)).getChildCount();

        // The scope group: pick "مباحث اصلی" and send it.
        RadioGroup scopes = find(budget.findViewById(R.id.topicDetailCard), RadioGroup.class);
        assertNotNull(scopes);
        RadioButton core = (RadioButton) scopes.getChildAt(1);
        assertEquals("مباحث اصلی", core.getText().toString());
        core.performClick();
        // The send button is found by position: it is the view two places after the radio group
        // within the same parent.
        View submit = ((ViewGroup) scopes.getParent()).getChildAt(((ViewGroup) scopes.getParent()).indexOfChild(scopes) + 2);
        submit.performClick();
        // Waits until the server has saved "core", the reload has finished and a toast has
        // appeared. The toast's text is only read once all three hold.
        awaitMain(() -> "core".equals(user.routeChoice) && !budget.loading && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("انتخابت برای همین آزمون ثبت شد. انتخاب آزمون‌های دیگر تغییر نکرد.", ShadowToast.getTextOfLatestToast());
        // Three concepts fewer after the reload.
        assertEquals(rowsBefore - 3, ((ViewGroup) budget.findViewById(R.id.topicDetailCard)).getChildCount());

        // The next action opens a study session on its concept.
        budget.findViewById(R.id.txt_topic_actions).performClick();
        Intent started = shadowOf(budget).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), started.getComponent().getClassName());
        // The started intent must carry a topic key and the budget's entry point, so the session
        // opens on that topic.
        assertNotNull(started.getStringExtra("topic_key"));
        assertEquals("exam_budget_topic", started.getStringExtra("entry_point"));
    }

    @Test
    public void aChoiceMadeOnAnOlderRevisionIsRefused() throws Exception {
        ApiStub.User user = signIn("09120004007", "لیلا", "حسینی");
        ExamBudgetActivity budget = Robolectric.buildActivity(ExamBudgetActivity.class).setup().get();
        awaitMain(() -> !budget.loading && find(budget.findViewById(R.id.topicDetailCard), RadioGroup.class) != null);
        // The choices changed on the server meanwhile (another device).
        user.routeRevision++;

        RadioGroup scopes = find(budget.findViewById(R.id.topicDetailCard), RadioGroup.class);
        scopes.getChildAt(1).performClick();
        ((ViewGroup) scopes.getParent()).getChildAt(((ViewGroup) scopes.getParent()).indexOfChild(scopes) + 2).performClick();
        // Waiting for inputLocked to clear shows the screen released its input after the refused
        // send, and the toast explains why.
        awaitMain(() -> !budget.inputLocked && !budget.loading && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("برنامه یا انتخاب‌ها تغییر کرده‌اند. نسخهٔ تازه را ببین و دوباره خودت انتخاب کن؛ چیزی خودکار ثبت نشد.",
                ShadowToast.getTextOfLatestToast());
        // The refused send must leave no choice saved on the server.
        assertNull(user.routeChoice);
    }

    @Test
    public void anUnsentPickIsConfirmedBeforeLeaving() throws Exception {
        ApiStub.User user = signIn("09120004009", "نیلوفر", "جعفری");
        ExamBudgetActivity budget = Robolectric.buildActivity(ExamBudgetActivity.class).setup().get();
        awaitMain(() -> !budget.loading && find(budget.findViewById(R.id.topicDetailCard), RadioGroup.class) != null);
        // The scope is only picked, not sent, so it stays a local draft.
        find(budget.findViewById(R.id.topicDetailCard), RadioGroup.class).getChildAt(1).performClick();

        // The pick is a draft only: the back button asks, and leaving drops it unsent.
        budget.findViewById(R.id.exam_activity_back).performClick();
        androidx.fragment.app.Fragment[] dialog = new androidx.fragment.app.Fragment[1];
        // The leave confirmation is a fragment tagged "exam_budget_leave". Polling waits until its
        // view exists.
        awaitMain(() -> (dialog[0] = budget.getSupportFragmentManager().findFragmentByTag("exam_budget_leave")) != null
                && dialog[0].getView() != null);
        // While the dialog asks, the activity must not have started finishing.
        assertFalse(budget.isFinishing());
        View root = dialog[0] instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) dialog[0]).getDialog() != null
                ? ((androidx.fragment.app.DialogFragment) dialog[0]).getDialog().getWindow().getDecorView() : dialog[0].getView();
        // Confirming with yes finishes the activity, and the draft is never sent to the server.
        withText(root, budget.getString(R.string.yes)).performClick();
        awaitMain(budget::isFinishing);
        assertNull(user.routeChoice);
    }

    /**
     * Matches the exact text, so a longer text containing it does not count. Buttons are TextViews
     * too, so button labels can be found this way.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Checks the view itself before its children and returns the first instance of the type in
     * depth-first order, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
