package app.otp;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.callback.HomeRepository;
import app.api.callback.OtpRequestCallback;
import app.timer.DeferredAction;
import app.timer.ResendListener;

import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.model.PhoneNumberRequest;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.FeedbackSubmitter;

import dialog.StudyActionListener;

/**
 * Listener shared by several screens; kind selects the job and target and context hold what it
 * was built with. Kind 0 resends the signup code of the signup OTP screen (context is the
 * application context); kind 12 takes a question report from a fragment's report dialog and
 * kind 13 one from an activity's (context is the report submitter).
 */
public final class ReportListenerWrapper implements ResendListener, StudyActionListener {
    public final Object target;
    public final int kind;
    public final Object context;

    public ReportListenerWrapper(Object target, int kind, Object context) {
        this.target = target;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void sendLoginCode(DeferredAction callback) {
        if (kind != 0) return;
        OtpVerificationFragment fragment = (OtpVerificationFragment) target;
        HomeRepository repository = new HomeRepository((Context) context);
        PhoneNumberRequest request = new PhoneNumberRequest(fragment.phoneNumber, "signup");
        repository.api.requestOtp(request).enqueue(new OtpRequestCallback(repository, callback));
    }

    @Override
    public void onAction(CacheHelper result) {
        switch (kind) {
            case 12: {
                Fragment fragment = (Fragment) target;
                // A result arriving after the view is gone has no screen to report on.
                if (!fragment.isAdded()) return;
                AppUtils.handleReportResult(fragment.requireContext(), fragment.getViewLifecycleOwner(), result,
                        (FeedbackSubmitter) context);
                return;
            }
            case 13: {
                FragmentActivity activity = (FragmentActivity) target;
                AppUtils.handleReportResult(activity, activity, result, (FeedbackSubmitter) context);
                return;
            }
            default:
        }
    }
}
