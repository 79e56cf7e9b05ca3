package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.FaqFragment;

import com.fenlenor.android.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** FAQ: a fenlenor://faq link shows the server's questions by category; tapping a question opens its answer. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest extends StandInTest {

    @Test
    public void faqShowsTheServersQuestionsAndOpensAnAnswer() throws Exception {
        signIn("09120007011", "مینا", "صالحی");
        FaqFragment faq = openLink("fenlenor://faq", FaqFragment.class, new MainActivity[1],
                page -> page.binding != null && page.binding.faqList.getChildCount() == 2);
        RecyclerView groups = faq.binding.faqList;
        assertEquals("حساب کاربری", ((TextView) groups.getChildAt(0).findViewById(R.id.faqGroupTitle)).getText().toString());
        View hearts = groups.getChildAt(1);
        assertEquals("قلب‌ها", ((TextView) hearts.findViewById(R.id.faqGroupTitle)).getText().toString());
        RecyclerView questions = hearts.findViewById(R.id.faqGroupList);
        awaitMain(() -> questions.getChildCount() == 1);
        assertEquals("قلب‌ها چطور پر می‌شوند؟", ((TextView) questions.getChildAt(0).findViewById(R.id.faqQuestion)).getText().toString());
        assertEquals(View.GONE, questions.getChildAt(0).findViewById(R.id.faqAnswer).getVisibility());

        questions.getChildAt(0).performClick();
        awaitMain(() -> questions.getChildCount() == 1
                && questions.getChildAt(0).findViewById(R.id.faqAnswer).getVisibility() == View.VISIBLE);
        assertEquals("هر روز قلب‌ها دوباره پر می‌شوند؛ با بردن مسابقه و دعوت دوستان هم قلب می‌گیری.",
                ((TextView) questions.getChildAt(0).findViewById(R.id.faqAnswer)).getText().toString());
    }

    @Test
    public void aFailedLoadStopsTheLoadingAndSaysSo() throws Exception {
        signIn("09120007012", "مینا", "صالحی");
        // No network: the categories call answers from the empty cache, so it fails.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        openLink("fenlenor://faq", FaqFragment.class, new MainActivity[1],
                page -> page.binding != null && page.binding.loadingView.getVisibility() == View.GONE);
        assertEquals("خطا در دریافت راهنما", ShadowToast.getTextOfLatestToast());
    }
}
