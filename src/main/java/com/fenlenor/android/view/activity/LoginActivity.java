/*
 * Runs a two-step phone login inside one fragment container. On first creation it places
 * PhoneInputFragment without a back-stack entry. showOtpFragment then replaces it with
 * OtpVerificationFragment, passing the phone number and resend seconds as arguments, and pushes
 * that swap on the back stack, so back returns to phone input.
 */
package com.fenlenor.android.view.activity;

import app.verification.OtpVerificationFragment;
import app.verification.PhoneInputFragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenlenor.android.R;
import com.fenlenor.android.model.LoginModel;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;

public class LoginActivity extends BaseScreenActivity {
    /**
     * A plain field, so a new LoginModel is created whenever the activity is recreated, unlike
     * state kept in a ViewModel.
     */
    public final LoginModel loginModel = new LoginModel();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        setContentView(rootLayout);
        setupTransparentBars(rootLayout);
        // The light-bar flags request dark system bar icons, and only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // The phone fragment is added on first create only (recreation restores the saved state),
        // and is not placed on the back stack.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.replace(R.id.introFrame, new PhoneInputFragment());
            tx.commit();
        }
    }

    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    /**
     * The values travel as fragment arguments under "phone_number" and "resend_seconds", which the
     * fragment manager keeps across recreation.
     */
    public final void showOtpFragment(int expires, String mobileNumber) {
        Fragment otpFragment = new OtpVerificationFragment();
        Bundle args = new Bundle();
        args.putString("phone_number", mobileNumber);
        args.putInt("resend_seconds", expires);
        otpFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        tx.replace(R.id.introFrame, otpFragment);
        // The entry has no name, and one back press pops it to return to the phone input fragment.
        tx.addToBackStack(null);
        tx.commit();
    }

}
