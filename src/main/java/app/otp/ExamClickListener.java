/*
 * Runs the exam step's buttons and the signup request chain that continue sets off. Each response
 * handler reads the draft id from its own reply, sends the next request and builds a new listener
 * with kind plus one. Kinds 3 to 6 must therefore stay consecutive and in this order. A missing
 * binding, a bad reply or a failure stops the chain at any link.
 */
package app.otp;

import android.view.View;
import android.widget.Toast;

import com.fenlenor.android.model.SignupDraftResponse;
import com.fenlenor.android.view.activity.IntroActivity;

import java.util.HashMap;

import app.api.callback.HomeRepository;
import app.match.ExamViewModel;
import info.hoang8f.widget.FButton;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks of the exam step: kind 0 back, kind 1 the status text (loads the exams again), kind 2
 * continue once an offered exam is chosen. Continuing creates the signup draft and fills in the
 * steps chosen so far: kinds 3, 4 and 5 answer the draft, its identity and its academic profile
 * by sending the next step; kind 6 answers the exam preferences, keeps the draft id as the
 * verification token and opens the phone step.
 */
public final class ExamClickListener implements View.OnClickListener, Callback<SignupDraftResponse> {
    public final ExamFragment fragment;
    public final int kind;

    public ExamClickListener(ExamFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.requireActivity().onBackPressed();
                return;
            case 1:
                // While busy, a reload tap is ignored rather than queued.
                if (!fragment.busy) fragment.viewModel.loadExams();
                return;
            default:
                // Continue needs the step to be idle and the chosen key to be among the listed
                // providers. For example, a selectedExamKey that no listed provider carries makes
                // the tap do nothing.
                if (fragment.busy || !fragment.items.stream().anyMatch(new ExamMatchPredicate(0, fragment))) return;
                // Disabled until the chain ends, so a second tap cannot start a second draft.
                ((FButton) fragment.binding.button).setEnabled(false);
                // The draft is created with an empty body, and a kind 3 listener takes its reply.
                fragment.viewModel.repository.api.createSignupDraft(new HashMap<>()).enqueue(new ExamClickListener(fragment, 3));
        }
    }

    @Override
    public void onResponse(Call<SignupDraftResponse> call, Response<SignupDraftResponse> response) {
        if (fragment.binding == null) return;
        ExamViewModel model = fragment.viewModel;
        HomeRepository repository = model.repository;
        // Replies that fail isSignupDraftValid stop here. The lines below rely on it for a body
        // with data, and each step reads signup_draft_id from its own reply.
        if (!HomeRepository.isSignupDraftValid(repository, response)) {
            onFailed("\u062e\u0637\u0627 \u062f\u0631 \u062b\u0628\u062a\u200c\u0646\u0627\u0645");
            return;
        }
        String draftId = response.body().data.signup_draft_id;
        HashMap<String, String> body = new HashMap<>();
        Call<SignupDraftResponse> next;
        // For example, kind 4 holds the identity reply and sends the field and grade keys to the
        // academic profile endpoint.
        switch (kind) {
            case 3:
                body.put("first_name", model.firstName);
                body.put("last_name", model.lastName);
                next = repository.api.updateSignupIdentity(draftId, body);
                break;
            case 4:
                body.put("academic_field", model.selectedFieldKey);
                body.put("grade_level", model.selectedGradeKey);
                next = repository.api.updateSignupAcademicProfile(draftId, body);
                break;
            case 5:
                body.put("trial_exam_provider", model.selectedExamKey);
                next = repository.api.updateSignupExamPreferences(draftId, body);
                break;
            default:
                // Only after the last reply is the draft id kept as verificationToken; the next
                // screen is ReferralCodeFragment.
                model.verificationToken = draftId;
                fragment.updateSelectionState();
                ((IntroActivity) fragment.requireActivity()).showFragment(new ReferralCodeFragment(), true);
                return;
        }
        next.enqueue(new ExamClickListener(fragment, kind + 1));
    }

    @Override
    public void onFailure(Call<SignupDraftResponse> call, Throwable t) {
        if (fragment.binding == null) return;
        // The text is a fixed message followed by the throwable's message; a null message shows as
        // the word null.
        onFailed("\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f: " + t.getMessage());
    }

    /** Shows why the chain stopped and gives the button back for another try. */
    private void onFailed(String message) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
        fragment.updateSelectionState();
    }
}
