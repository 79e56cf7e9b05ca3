package com.fenlenor.android.view.activity;

import app.practice.PracticeFragment;
import app.practice.StudyFragment;

import offline.OfflineFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;

/**
 * Exam Activity
 * 
 * Hosts either StudyFragment or PracticeFragment based on Intent extras
 */
public class ExamActivity extends BaseScreenActivity {

    /**
     * Returns false so this screen keeps the non-edge-to-edge layout; the content is not padded
     * for system bars here.
     */
    @Override
    public final boolean shouldUseEdgeToEdge() { return false; }

    /**
     * Back goes to the study fragment only when it is the one showing and it is added;
     * every other case closes the activity directly.
     */
    @Override
    public final void onBackPressed() {
        // Check current fragment
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.examFragmentContainer);

        if (f instanceof StudyFragment && f.isAdded()) {
            // Study mode: the fragment handles the exit request
            ((StudyFragment) f).onExitRequested();
        } else {
            // Practice/Review mode: standard exit
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphySetup.initCalligraphy();

        // تنظیم محتوا I
        View view0 = getLayoutInflater().inflate(R.layout.activity_exam, null, false);
        // The inflated root is required; failing here is clearer than a ClassCastException on the
        // cast below.
        if (view0 == null) {
            throw new NullPointerException("rootView");
        }
        RelativeLayout castedRoot0 = (RelativeLayout) view0;
        setContentView(castedRoot0);

        // تنظیم محتوا II
        AppUtils.setSystemBarAppearance(ExamActivity.this, true);

        // فقط در اولین ایجاد
        if (savedInstanceState == null) {
            // بازنشانی شمارنده سوالات - شروع تازه آزمون
            SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("questions_count", 0);
            editor.apply();

            // خواندن پارامترها از Intent
            String mode = getIntent().getStringExtra("mode");
            String resumeSessionId = getIntent().getStringExtra("practice_session_id");
            String resumeStudySessionId = getIntent().getStringExtra("study_session_id");
            String topicKey = getIntent().getStringExtra("topic_key");
            Fragment exFragment;

            // An empty or missing topic_key falls back to concept_key, so either extra can pick
            // the study focus.
            if (topicKey == null || topicKey.isEmpty()) {
                topicKey = getIntent().getStringExtra("concept_key");
            }

            // Order matters: review mode wins over any resume id, and a study resume id wins over
            // a practice resume id when both are present.
            if ("review".equals(mode)) {
                // review Mode
                PracticeFragment reviewFragment = new PracticeFragment();
                Bundle args = new Bundle();
                args.putBoolean("review_mode", true);
                reviewFragment.setArguments(args);
                exFragment = reviewFragment;
            } else if (resumeStudySessionId != null) {
                // ادامه جلسه مطالعه
                String resumeFocusConceptKey = getIntent().getBooleanExtra("home_replan", false) ? topicKey : null;
                exFragment = new StudyFragment();
                Bundle args = new Bundle();
                args.putString("focus_concept_key", resumeFocusConceptKey);
                args.putString("resume_study_session_id", resumeStudySessionId);
                exFragment.setArguments(args);
            } else if (resumeSessionId != null) {
                // ادامه جلسه تمرین
                exFragment = new PracticeFragment();
                Bundle args = new Bundle();
                args.putString("resume_session_id", resumeSessionId);
                exFragment.setArguments(args);
            } else {
                // شروع جلسه جدید مطالعه
                exFragment = new StudyFragment();
                Bundle args = new Bundle();
                args.putString("focus_concept_key", topicKey);
                args.putString("resume_study_session_id", null);
                exFragment.setArguments(args);
            }

            // پارامترهای زمینه به آرگومان‌های فرگمنت اضافه می‌شوند
            String homeDecisionId = getIntent().getStringExtra("home_decision_id");
            String entryPoint = getIntent().getStringExtra("entry_point");
            boolean replaceActive = getIntent().getBooleanExtra("replace_active", false);
            String topicTitle = getIntent().getStringExtra("topic_title");
            // Context extras are merged only if at least one is present, so fragments launched
            // without them keep exactly the arguments set above.
            if (homeDecisionId != null || entryPoint != null || replaceActive || topicTitle != null) {
                // Copies the existing arguments so mode keys set above survive when setArguments is called
                // again with the merged bundle.
                Bundle ctx = exFragment.getArguments() != null ? new Bundle(exFragment.getArguments()) : new Bundle();
                if (homeDecisionId != null) {
                    ctx.putString("home_decision_id", homeDecisionId);
                    // home_replan is forwarded only together with home_decision_id.
                    ctx.putBoolean("home_replan", getIntent().getBooleanExtra("home_replan", false));
                }
                if (entryPoint != null) ctx.putString("entry_point", entryPoint);
                if (replaceActive) ctx.putBoolean("replace_active", true);
                if (topicTitle != null) ctx.putString("topic_title", topicTitle);
                exFragment.setArguments(ctx);
            }

            // نمایش فرگمنت در کانتینر
            showFragment(exFragment, false);
        }
    }

    /**
     * نمایش فرگمنت
     */
    public final void showFragment(Fragment exFragment, boolean addToBackStack) {
        // چک کردن اتصال شبکه - اگر آفلاین باشد OfflineFragment را نمایش بده
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ?
                cm.getActiveNetworkInfo() : null;
        boolean isOnline = activeNetwork != null && activeNetwork.isConnected();

        // Offline replaces whatever fragment was requested, and that replacement is never put on
        // the back stack.
        if (!isOnline) {
            exFragment = new OfflineFragment();
            addToBackStack = false; // OfflineFragment نبايد به پشته اضافه شود
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.examFragmentContainer, exFragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // A plain commit: state loss is not allowed.
        ft.commit();
    }
}
