/*
 * Handles the creation of a signup draft, the first of a chain of calls. If the draft is valid, it
 * sends the stored first and last name as the identity update for the new draft id. A
 * SignupStepCallback then continues with this instance, the draft id and step 0. Invalid replies
 * and transport failures show an error on the presenter.
 */
package app.api.callback;

import com.fenlenor.android.data.TaggedHolder;
import com.fenlenor.android.model.SignupDraftResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SignupDraftCallback implements Callback<SignupDraftResponse> {
    public final HomeRepository owner;
    public final TaggedHolder presenter;
    public final String firstName;
    public final String lastName;
    public final String value1;
    public final String value2;
    public final String value3;

    public SignupDraftCallback(HomeRepository owner, TaggedHolder presenter, String firstName, String lastName, String value1, String value2, String value3) {
        this.owner = owner;
        this.presenter = presenter;
        this.firstName = firstName;
        this.lastName = lastName;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override
    public void onResponse(Call<SignupDraftResponse> call, Response<SignupDraftResponse> response) {
        String str = "first_name";

        // The validity check is the guard that makes response.body().data safe to dereference
        // below.
        if (!HomeRepository.isSignupDraftValid(this.owner, response)) {
            this.presenter.showError("خطا در ایجاد ثبت\u200cنام");
            return;
        }
        String draftId = response.body().data.signup_draft_id;

        HashMap<String, String> identity = new HashMap<>();
        identity.put(str, this.firstName);
        identity.put("last_name", this.lastName);

        // Only the two name fields go into this request. value1 to value3 are kept on this
        // instance and are not sent here.
        this.owner.api.updateSignupIdentity(draftId, identity).enqueue(new SignupStepCallback(this, draftId, 0));
    }

    @Override
    public void onFailure(Call<SignupDraftResponse> call, Throwable t) {
        // The throwable's message is appended to a fixed prefix. A null message concatenates as
        // the text "null".
        this.presenter.showError("اتصال به سرور برقرار نشد: " + t.getMessage());
    }
}
