/*
 * Carries the signup chain past its identity step: each valid reply of one step enqueues the next,
 * passing the same draftId and SignupDraftCallback. Any invalid reply or transport failure shows
 * an error on the draft's presenter and ends the chain.
 */
package app.api.callback;

import com.fenlenor.android.model.PhoneNumberRequest;
import com.fenlenor.android.model.SignupDraftResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Continues a signup draft after SignupDraftCallback has sent the identity: kind 0 answers the
 * identity step and sends the academic profile (value1, value2); kind 1 answers that step and asks
 * for the signup OTP for value3 on the same draft, which the presenter then shows.
 */
public final class SignupStepCallback implements Callback<SignupDraftResponse> {
    public final SignupDraftCallback draft;
    public final String draftId;
    public final int kind;

    public SignupStepCallback(SignupDraftCallback draft, String draftId, int kind) {
        this.draft = draft;
        this.draftId = draftId;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<SignupDraftResponse> call, Response<SignupDraftResponse> response) {
        HomeRepository owner = this.draft.owner;
        // A refused step stops the chain; the next step is sent only for a valid draft reply.
        if (!HomeRepository.isSignupDraftValid(owner, response)) {
            this.draft.presenter.showError("خطا در ثبت\u200cنام");
            return;
        }
        // Kind 0 sends the field and grade and enqueues a kind 1 callback for their reply; any
        // other kind requests the OTP.
        if (this.kind == 0) {
            HashMap<String, String> profile = new HashMap<>();
            profile.put("academic_field", this.draft.value1);
            profile.put("grade_level", this.draft.value2);
            owner.api.updateSignupAcademicProfile(this.draftId, profile).enqueue(new SignupStepCallback(this.draft, this.draftId, 1));
        } else {
            // The request carries value3, the purpose signup and the draft id; OtpRequestCallback
            // handles its reply.
            PhoneNumberRequest request = new PhoneNumberRequest(this.draft.value3, "signup", this.draftId);
            owner.api.requestOtp(request).enqueue(new OtpRequestCallback(owner, this.draft.presenter));
        }
    }

    @Override
    public void onFailure(Call<SignupDraftResponse> call, Throwable t) {
        // A failed call ends the chain at whichever step it was sent.
        this.draft.presenter.showError("اتصال به سرور برقرار نشد: " + t.getMessage());
    }
}
