/*
 * Extends ViewModelProvider so an instance can be either a plain provider or, when built with a
 * fragment, a contact and a context, the OtpView callback for one OTP request. Each callback first
 * checks that the fragment's binding still exists and then clears its loading state. It then
 * either routes to the verification step with a seconds value or shows a toast. The seconds passed
 * on are the resend delay after a send, or the server's wait after a refusal.
 */
package support;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.api.callback.OtpView;
import app.otp.ReferralCodeFragment;

/**
 * The signup screens' view-model provider, and (kind 10) the screen side of a signup OTP request
 * made from ReferralCodeFragment: a sent code or a server wait opens the verification step for
 * the contact, an error is shown; either way the fragment leaves its loading state.
 */
public final class ModelProvider extends ViewModelProvider implements OtpView {
    public final int kind;
    public final ReferralCodeFragment fragment;
    public final String contact;
    public final Context context;

    /**
     * The plain provider constructors leave fragment, contact and context null. The OtpView
     * callbacks dereference fragment, so only instances built with the fragment constructor may
     * receive them.
     */
    public ModelProvider(ViewModelStoreOwner owner) {
        super(owner);
        this.kind = 0;
        this.fragment = null;
        this.contact = null;
        this.context = null;
    }

    public ModelProvider(ViewModelStoreOwner owner, ViewModelProvider.Factory factory) {
        super(owner, factory);
        this.kind = 0;
        this.fragment = null;
        this.contact = null;
        this.context = null;
    }

    /**
     * The fragment also serves as the ViewModelStoreOwner handed to the superclass.
     */
    public ModelProvider(ReferralCodeFragment fragment, String contact, Context context, int kind) {
        super(fragment);
        this.kind = kind;
        this.fragment = fragment;
        this.contact = contact;
        this.context = context;
    }

    @Override
    public void showOtpSent(int resendAfterSeconds, String devCode) {
        // A reply that arrives after the fragment's views are gone is dropped without touching
        // them or the loading state.
        if (!fragment.isBindingReady()) return;
        fragment.setLoading(false);
        // A development server hands the code back; it is shown so the step can be finished.
        if (devCode != null && !devCode.trim().isEmpty()) {
            Toast.makeText(context, devCode, Toast.LENGTH_LONG).show();
        }
        // The resend delay is handed to the verification step, so its countdown starts from the
        // server's value.
        ReferralCodeFragment.showVerification(fragment, contact, resendAfterSeconds);
    }

    @Override
    public void showRetryAfter(int seconds) {
        if (!fragment.isBindingReady()) return;
        fragment.setLoading(false);
        // A code was already sent to this number; the verification step counts down the wait.
        ReferralCodeFragment.showVerification(fragment, contact, seconds);
    }

    @Override
    public void showError(String message) {
        if (!fragment.isBindingReady()) return;
        fragment.setLoading(false);
        // The server's message is shown as given, and the fragment stays on its current step.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
