/*
 * Acts only when kind is 5, treating target as an OtpVerificationFragment; with any other kind
 * both callbacks do nothing. Success replaces the task with MainActivity, and an error shows a
 * short toast while the fragment is attached.
 */
package app.exam;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.auth.OtpResultListener;
import app.verification.OtpVerificationFragment;

import com.fenlenor.android.view.activity.MainActivity;

/**
 * Callback shared by several screens; kind 5 finishes the login OTP screen: on success the app
 * opens home as a fresh task, on failure the message is shown and the code can be entered again.
 */
public final class ExamCountdown implements OtpResultListener {
    public final int kind;
    public final Object target;

    public ExamCountdown(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete() {
        if (kind != 5) return;
        // The cast holds only when the target really is an OtpVerificationFragment; any other type
        // throws ClassCastException here.
        OtpVerificationFragment fragment = (OtpVerificationFragment) target;
        FragmentActivity activity = fragment.getActivity();
        // The session is already stored; a screen closed meanwhile has nothing left to open.
        if (activity == null || activity.isFinishing()) return;
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the login screens from the back stack, so back
        // from home cannot return to the OTP screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(String message) {
        if (kind != 5) return;
        OtpVerificationFragment fragment = (OtpVerificationFragment) target;
        // A detached fragment has no context, and requireContext would throw, so the message is
        // dropped.
        if (!fragment.isAdded()) return;
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
