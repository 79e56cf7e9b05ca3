/*
 * Shows the welcome layout and routes its two buttons through WelcomeClickListener, kind 0 for
 * login and kind 1 for sign-up; the activity keeps no state of its own.
 */
package com.fenlenor.android.view.activity;

import android.os.Bundle;

import app.handlers.WelcomeClickListener;

import com.fenlenor.android.R;
import com.fenlenor.android.util.BaseScreenActivity;

/**
 * Auth choice for a logged-out user: login for an existing account, sign-up through the intro.
 */
public class WelcomeActivity extends BaseScreenActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.welcomeLoginButton).setOnClickListener(new WelcomeClickListener(this, 0));
        findViewById(R.id.welcomeSignupButton).setOnClickListener(new WelcomeClickListener(this, 1));
    }
}
