package com.fenlenor.android.view.activity;

import app.home.ProfileFragment;

import android.os.Bundle;

import androidx.fragment.app.M_2;
import androidx.fragment.app.a_2;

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
        // Calligraphy setup runs before super.onCreate here, unlike the other screens.
        CalligraphySetup.initCalligraphy();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_profile);
        AppUtils.prepareWindow(this);

        M_2 fragmentManager = l();
        a_2 transaction = new a_2(fragmentManager);
        // Adding to the back stack with null name; e(false) commits the transaction so the owner
        // profile fragment fills the container.
        transaction.c(null);
        transaction.j(R.id.fragment_owner_profile, ProfileFragment.newInstance(true));
        transaction.e(false);
    }
}
