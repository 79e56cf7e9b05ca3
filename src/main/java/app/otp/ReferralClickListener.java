/*
 * Click handler for the phone and referral screen, with three modes: 0 goes back, 1 submits the
 * phone with an optional referral code, and any other mode reopens the referral input. The submit
 * path checks the phone format, the loading flag and the verification token. It then normalizes
 * the code and marks it deep_link or manual_code against the stored pending code. When that same
 * code was already accepted it runs the follow-up task directly; otherwise it posts the code to
 * the signup-draft endpoint, and ReferralResultHandler receives the outcome.
 */
package app.otp;

import android.content.Context;
import android.view.View;

import app.api.callback.HomeRepository;
import app.api.callback.ReferralCallback;
import app.dispatch.TaskRunnable;
import app.handlers.StatsGridUpdateTask;
import storage.PhoneStorage;
import app.match.ExamViewModel;
import app.toast.MessageToaster;

import com.fenlenor.android.util.AppUtils;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

public final class ReferralClickListener
implements View.OnClickListener {
    public final ReferralCodeFragment fragment;
    public final int mode;

    public ReferralClickListener(ReferralCodeFragment referralCodeFragment, int mode) {
        this.mode = mode;
        this.fragment = referralCodeFragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                this.fragment.requireActivity().onBackPressed();
                return;
            }
            case 1: {
                ReferralCodeFragment fragment = this.fragment;
                String phone = fragment.binding.phoneInput.getText().toString();
                // Only the length and prefix are checked: 09 followed by nine more characters,
                // which need not be digits. Anything else puts an error on the phone field.
                if (phone.length() == 11 && phone.startsWith("09")) {
                    // While a request is in flight the click is ignored, so repeated taps do not
                    // send twice.
                    if (!fragment.isLoading) {
                        String token = fragment.viewModel.verificationToken;
                        // Without a verification token nothing is sent and a toast is shown
                        // instead.
                        if (token == null) {
                            Context context = fragment.requireContext();
                            new MessageToaster(context, context.getText(2131952461), 0, 4).show();
                        } else {
                            Context appContext = fragment.requireContext().getApplicationContext();
                            CharSequence referralText = fragment.binding.referralInput.getText();
                            String referralCode;
                            // The typed code counts only while referral entry is enabled;
                            // otherwise the submission carries no code.
                            if (fragment.viewModel.referralEnabled && referralText != null) {
                                referralCode = referralText.toString().trim();
                            } else {
                                referralCode = "";
                            }
                            // An empty code becomes null and is allowed, but a non-empty code that
                            // normalizes to null is rejected with an error.
                            String normalizedReferralCode = referralCode.isEmpty() ? null : AppUtils.normalizeReferralCode(referralCode);
                            if (!referralCode.isEmpty() && normalizedReferralCode == null) {
                                fragment.showError(2131952374);
                            } else {
                                String storedReferralCode = AppUtils.normalizeReferralCode(PhoneStorage.getPendingReferralCode(appContext));
                                String storedReferralCodeSource = PhoneStorage.getPendingReferralSource(appContext);
                                // The source is deep_link only when the code equals the stored
                                // pending code and the stored source is not manual_code. For
                                // example, a stored deep_link code ABC submitted as ABC stays
                                // deep_link, while any other code is manual_code.
                                String referralCodeSource = normalizedReferralCode != null && normalizedReferralCode.equals(storedReferralCode)
                                        && !"manual_code".equals(storedReferralCodeSource) ? "deep_link" : "manual_code";
                                StatsGridUpdateTask runnable = new StatsGridUpdateTask(fragment, storedReferralCode, normalizedReferralCode, appContext, phone, token, 1);
                                ExamViewModel viewModel = fragment.viewModel;
                                // the same referral code was already accepted, so skip the request
                                if (!viewModel.referralRetryPending && Objects.equals(normalizedReferralCode, viewModel.appliedReferralCode)) {
                                    runnable.run();
                                } else {
                                    // Set before the call, so a second tap is caught by the
                                    // isLoading check above.
                                    fragment.setLoading(true);
                                    HomeRepository requestService = fragment.requestService;
                                    ReferralResultHandler resultHandler = new ReferralResultHandler(fragment, normalizedReferralCode, referralCodeSource, runnable, appContext, phone, token, storedReferralCode);
                                    HashMap body;
                                    if (normalizedReferralCode != null) {
                                        body = referral.ReferralTracker.claimBody(requestService.appContext, normalizedReferralCode, referralCodeSource);
                                    } else {
                                        // With no code, the body still sends referral_code as an
                                        // empty string.
                                        body = new HashMap<>();
                                        body.put("referral_code", "");
                                    }
                                    Call call = requestService.api.updateSignupDraftReferral(token, body);
                                    // The Call's okio timeout covers the whole request, so a
                                    // stalled server fails after 8 seconds.
                                    call.timeout().timeout(8L, TimeUnit.SECONDS);
                                    call.enqueue(new ReferralCallback(requestService, resultHandler));
                                }
                            }
                        }
                    }
                } else {
                    fragment.binding.phoneInput.setError(fragment.getString(2131952460));
                }
                return;
            }
            default: {
                ReferralCodeFragment fragment = this.fragment;
                fragment.showPhoneInput();
                fragment.showStatusMessage(2131952465, 2131100666);
                fragment.binding.referralInput.requestFocus();
                View referralInput = fragment.binding.referralInput;
                // Posting the task runs it after the current UI pass, once the focus request has
                // been handled.
                referralInput.post(new TaskRunnable(fragment, 13, referralInput));
                return;
            }
        }
    }
}
