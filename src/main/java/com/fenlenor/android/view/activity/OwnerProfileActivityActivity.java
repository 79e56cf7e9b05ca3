/*
 * Hosts the owner's ProfileFragment, created with newInstance(true), in the fragment_owner_profile
 * container of activity_owner_profile.
 */
package com.fenlenor.android.view.activity;

import app.home.ProfileFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;

public class OwnerProfileActivityActivity extends BaseScreenActivity {

    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Here the calligraphy setup runs before super.onCreate rather than after it.
        CalligraphySetup.initCalligraphy();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_profile);
        AppUtils.enableEdgeToEdge(this);

        // On recreation the fragment manager restores the fragment already in the container, so
        // the fragment is added only on first creation to avoid a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // commit() runs the transaction so the owner profile fragment fills the container.
            transaction.replace(R.id.fragment_owner_profile, ProfileFragment.newInstance(true));
            transaction.commit();
        }
    }
}
