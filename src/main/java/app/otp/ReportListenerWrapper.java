/*
 * One object stands in for several listener interfaces. Each callback returns at once unless kind
 * names it, and target and context are cast to the types that kind was built with, so a mismatched
 * pairing fails with ClassCastException. sendLoginCode sends a new signup OTP request, onAction
 * passes a report result to AppUtils.handleReportResult, onContactsLoaded and onResult update the
 * profile and home screens, and onValue passes a value along two subscribers.
 */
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
import com.fenlenor.android.util.SubmitCallback;

import dialog.StudyActionListener;

/**
 * Listener shared by several screens; kind selects the job and target and context hold what it
 * was built with. Kind 0 resends the signup code of the signup OTP screen (context is the
 * application context); kind 12 takes a question report from a fragment's report dialog and
 * kind 13 one from an activity's (context is the report submitter).
 */
public final class ReportListenerWrapper implements ResendListener, StudyActionListener, contacts.ContactsCallback,
        app.api.callback.ResultListener, provider.Subscriber {
    /**
     * Cast per kind to an OTP fragment, a report fragment or activity, ProfileFragment,
     * HomeFragment or the earlier Subscriber.
     */
    public final Object target;
    public final int kind;
    /**
     * Cast per kind to an application Context, a SubmitCallback, the suggestion list, a
     * HomeDecisionItem or the later Subscriber.
     */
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
        // A new repository is built for each resend from the stored context.
        HomeRepository repository = new HomeRepository((Context) context);
        // A resent code belongs to the same signup draft as the first one.
        PhoneNumberRequest request = new PhoneNumberRequest(fragment.phoneNumber, "signup", fragment.viewModel.verificationToken);
        // OtpRequestCallback reports through the DeferredAction, which restarts the countdown or
        // shows the error and reopens the link.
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
                        (SubmitCallback) context);
                return;
            }
            case 13: {
                FragmentActivity activity = (FragmentActivity) target;
                // An activity is both the Context and the LifecycleOwner, so it fills both
                // arguments that kind 12 takes from the fragment and its view.
                AppUtils.handleReportResult(activity, activity, result, (SubmitCallback) context);
                return;
            }
            // Any other kind ignores report results.
            default:
        }
    }

    /** Kind 4: the profile's contacts were read (ProfileObserver); the suggestions it holds are shown on the main thread. */
    @Override
    public void onContactsLoaded(java.util.ArrayList contacts, int status, Throwable error) {
        if (kind != 4) return;
        final app.home.ProfileFragment fragment = (app.home.ProfileFragment) target;
        // Posting to the main looper keeps the view update on the UI thread whatever thread
        // delivers the contacts, and binding is checked only when the post runs.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The list shown is the one the wrapper was built with, not the contacts
                // parameter.
                if (fragment.binding != null) fragment.showSuggestions((java.util.List) context);
            }
        });
    }

    /**
     * Kind 3: the home screen reported that a card's external link could not be opened. Once the
     * server took the "failed" event, the cached decision is stale, so home reloads for the next
     * one while the same card and account are still shown.
     */
    @Override
    public void onResult(boolean success) {
        if (kind != 3 || !success) return;
        app.home.HomeFragment fragment = (app.home.HomeFragment) target;
        app.home.HomeDecisionItem item = (app.home.HomeDecisionItem) context;
        // Each guard stops a stale reload: no view, another card now shown, or another account
        // signed in.
        if (fragment.viewBinding == null || fragment.currentCard != item || !fragment.isCurrentAccount(item.accountKey)) return;
        fragment.homeRepository.scheduleRefresh();
        fragment.loadHome(false);
    }

    /**
     * Kind 10: a link of the deferred value's handler chain (DeferredValue); the earlier handler
     * (target) is told first, then the one added after it (context).
     */
    @Override
    public void onValue(provider.Provider value) {
        // The earlier handler always runs first; if it throws, the later one is never called.
        if (kind != 10) return;
        ((provider.Subscriber) target).onValue(value);
        ((provider.Subscriber) context).onValue(value);
    }
}
