package com.fenlenor.android.view.activity;

import app.verification.OtpVerificationFragment;
import app.verification.PhoneInputFragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.M_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.u_2;

import com.fenlenor.android.R;
import com.fenlenor.android.model.LoginModel;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;

/**
 * Login flow: the phone input fragment first, then OTP verification in the same frame.
 */
public class LoginActivity extends BaseScreenActivity {
    public final LoginModel loginModel = new LoginModel();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        View view = getLayoutInflater().inflate(2131558439, null, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        setContentView(rootLayout);
        setupTransparentBars(rootLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // The phone fragment is added on every create, including recreation, and is not placed on
        // the back stack.
        M_2 fragmentManager = l();
        a_2 tx = new a_2(fragmentManager);
        tx.j(R.id.introFrame, new PhoneInputFragment());
        tx.e(false);
    }

    @Override
    public final boolean usesDefaultBehavior() {
        return false;
    }

    /**
     * expires is passed as "resend_seconds" for the OTP screen; the transaction goes on the back
     * stack, so Back returns to phone input.
     */
    public final void showOtpFragment(int expires, String mobileNumber) {
        u_2 otpFragment = new OtpVerificationFragment();
        Bundle args = new Bundle();
        args.putString("phone_number", mobileNumber);
        args.putInt("resend_seconds", expires);
        otpFragment.W(args);
        M_2 fragmentManager = l();
        a_2 tx = new a_2(fragmentManager);
        tx.j(R.id.introFrame, otpFragment);
        tx.c(null);
        tx.e(false);
    }

}
