/*
 * Hosts a sequence of intro fragments in one container. onCreate sets the layout, gets an
 * activity-scoped ExamViewModel, shows IntroOneFragment only on first creation, and gives the view
 * model a HomeRepository if it has none. showFragment swaps the container's fragment and can put
 * the swap on the back stack.
 */
package com.fenlenor.android.view.activity;

import app.otp.IntroOneFragment;

import app.match.ExamViewModel;

import androidx.lifecycle.ViewModelProvider;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.callback.HomeRepository;

import com.fenlenor.android.R;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;

public class IntroActivity extends BaseScreenActivity {
    /**
     * Holds the ExamViewModel scoped to this activity; fragments that ask the same provider with
     * this activity receive the same instance.
     */
    public ExamViewModel introFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        View view = getLayoutInflater().inflate(R.layout.activity_intro, null, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        setContentView(rootLayout);
        setupTransparentBars(rootLayout);
        introFragment = new ViewModelProvider(this).get(ExamViewModel.class);
        // The light-bar flags ask for dark status and navigation bar icons, and they are applied
        // only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // When the activity is recreated, the fragment manager restores the current fragment, so
        // adding one again would stack a duplicate.
        if (savedInstanceState == null) showFragment(new IntroOneFragment(), false);
        ExamViewModel viewModel = introFragment;
        // The view model survives configuration changes, so the repository is created only the
        // first time.
        if (viewModel.repository == null) viewModel.repository = new HomeRepository(this);
    }

    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    public final void showFragment(Fragment frag, boolean stack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        tx.replace(R.id.introFrame, frag);
        // With stack true, pressing back pops this swap under the name "Intro" and brings back the
        // previous fragment.
        if (stack)
            tx.addToBackStack("Intro");
        tx.commit();
    }
}
