/*
 * Single-container host: onCreate places MatchmakingFragment on first creation, and later screens
 * swap in through showFragment, which replaces whatever the container holds.
 */
package com.fenlenor.android.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.competition.MatchmakingFragment;

import com.fenlenor.android.R;

/**
 * Hosts the competition screens in one container: matchmaking first, then the intro, the match,
 * its result and the review, each shown through showFragment.
 */
public class CompetitionActivity extends com.fenlenor.android.util.BaseScreenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_competition, null, false);
        setContentView(root);
        // Only on first creation; after a restore the fragment manager brings the shown screen back.
        if (savedInstanceState == null) {
            showFragment(new MatchmakingFragment(), false);
        }
    }

    public final void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes the current fragment, so the container holds one screen at a time from
        // this method.
        transaction.replace(R.id.container, fragment);
        if (addToBackStack) {
            // With a back stack entry, Back returns to the replaced screen; without one, the old
            // screen is not restored.
            transaction.addToBackStack(null);
        }
        // commit is applied later, not at once, and calling it after the state has been saved
        // throws.
        transaction.commit();
    }
}
