/*
 * Handles clicks for OtpVerificationFragment, with the action code given at construction choosing
 * the behaviour. Action 0 reads the fragment's entered code. If the code has exactly six
 * characters and the view model holds a verification token, it sends a signup verification request
 * whose result is handled by OtpVerifyCallback; otherwise it shows a message. Any other action
 * code triggers the activity's back handling.
 */
package app.otp;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import android.widget.Toast;

import app.api.callback.HomeRepository;
import app.api.callback.OtpVerifyCallback;
import app.bridge.AdapterHost;

import com.fenlenor.android.model.VerifyOtpRequest;

import app.toast.MessageToaster;

import app.match.ExamViewModel;

public final class VerifyClickListener implements View.OnClickListener {
    public final int action;
    public final OtpVerificationFragment fragment;

    /**
     * Each button gets its own instance, and i selects the branch taken in onClick.
     */
    public VerifyClickListener(OtpVerificationFragment otpVerificationFragment, int i) {
        this.action = i;
        this.fragment = otpVerificationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                OtpVerificationFragment fragment = this.fragment;
                String code = fragment.enteredCode();
                // Exactly six characters are required: "12345" falls through to the message below,
                // and so would a seven-character string.
                if (code.length() == 6) {
                    ExamViewModel viewModel = fragment.viewModel;
                    String identityChallengeId = viewModel.verificationToken;
                    // Without a token no request is sent; a toast is shown and the click ends.
                    if (identityChallengeId == null) {
                        Toast.makeText(fragment.getContext(), "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062b\u0628\u062a\u200c\u0646\u0627\u0645 \u0646\u0627\u0642\u0635 \u0627\u0633\u062a", 0).show();
                        return;
                    }
                    HomeRepository identityRepository = new HomeRepository(fragment.requireContext());
                    String phoneNumber = fragment.phoneNumber;
                    ExamViewModel currentViewModel = fragment.viewModel;
                    // The referral code and info from the view model go to the callback, not into
                    // the request.
                    String primaryData = currentViewModel.appliedReferralCode;
                    String secondaryData = currentViewModel.appliedReferralInfo;
                    Context context = fragment.requireContext();
                    AdapterHost adapterHost = new AdapterHost(fragment);
                    // The request carries the phone number, the code, the fixed purpose string
                    // "signup" and the token.
                    VerifyOtpRequest verifyOtpRequest = new VerifyOtpRequest(phoneNumber, code, "signup", identityChallengeId);
                    // The call is queued rather than awaited, so onClick returns before any result
                    // arrives. The outcome reaches OtpVerifyCallback, which receives the
                    // repository, the context, the referral data and an AdapterHost wrapping the
                    // fragment.
                    identityRepository.api.verifyOtp(verifyOtpRequest).enqueue(new OtpVerifyCallback(identityRepository, context, primaryData, secondaryData, adapterHost));
                    return;
                }
                FragmentActivity activity = fragment.getActivity();
                MessageToaster nature = new MessageToaster(activity, "کد ۶ رقمی را کامل وارد کنید", 0, 4);
                nature.show();
                return;
            // Any action other than 0 behaves as a back press.
            default:
                this.fragment.requireActivity().onBackPressed();
                return;
        }
    }
}
