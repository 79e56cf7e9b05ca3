/*
 * Shows a six-box SMS code entry screen for a phone number passed in the fragment arguments.
 * onCreateView does all the setup: a title with the number highlighted, per-box watchers that move
 * focus and keep a digit buffer, one shared watcher over all boxes, an SMS code retriever, the
 * verify button, and a countdown started from resend_seconds. The lifecycle methods then work in
 * pairs: onPause unregisters the retriever's receiver and onResume starts it again, while
 * onDestroyView cancels the countdown along with the views.
 */
package app.otp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.binding.EditItemBinding;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import app.handlers.ControllerRef;
import app.handlers.MultiTextWatcher;
import app.text.TextBuffer;
import app.timer.ClickOnceState;
import app.match.ExamViewModel;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.SmsCodeRetriever;

import info.hoang8f.widget.FButton;

public class OtpVerificationFragment extends Fragment {
    public String phoneNumber = "";
    public EditItemBinding binding;
    public ExamViewModel viewModel;
    public TextBuffer digitBuffer;
    public SmsCodeRetriever smsReceiver;
    public ClickOnceState resendTimer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = EditItemBinding.inflate(inflater, container);
        this.viewModel = new ViewModelProvider(this.requireActivity()).get(ExamViewModel.class);

        Bundle args = this.getArguments();
        if (args != null) {
            // Missing arguments or a missing key leave phoneNumber empty, and the span step below
            // then skips it.
            this.phoneNumber = args.getString("phone_number", "");
        }

        this.digitBuffer = new TextBuffer(2);

        FButton retryButton = (FButton) this.binding.topRightCorner;
        AppUtils.styleRegularButtonPrimary(retryButton, this.requireActivity());

        TextView resendcode = (TextView) this.binding.subtitleText;
        resendcode.setTypeface(Typeface.createFromAsset(this.requireContext().getAssets(), "fonts/ISFNBold.ttf"));

        TextView smscode = (TextView) this.binding.detailText;
        smscode.setTypeface(Typeface.createFromAsset(this.requireContext().getAssets(), "fonts/BKKExtraBold.ttf"));

        TextView titleView = (TextView) this.binding.titleText;
        
        String titleText = "ما یک کد به شماره " + this.phoneNumber + " برای تایید شماره موبایل شما ارسال کردیم";
        SpannableString resolvedText = new SpannableString(titleText);
        int start = titleText.indexOf(this.phoneNumber);
        // An empty number would match at index 0 and give a zero-length span, so it is skipped.
        if (start >= 0 && !this.phoneNumber.isEmpty()) {
            int end = start + this.phoneNumber.length();
            int linkColor = ContextCompat.getColor(this.requireContext(), 2131100640);
            // The number is colored and made bold; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE and
            // style 1 is Typeface.BOLD. For an 11-character number, end is start + 11.
            resolvedText.setSpan(new ForegroundColorSpan(linkColor), start, end, 33);
            resolvedText.setSpan(new StyleSpan(1), start, end, 33);
        }
        
        titleView.setText(resolvedText);

        ((ImageView) this.binding.iconImage).setOnClickListener(new VerifyClickListener(this, 1));

        // Chains the six boxes in order. Each watcher gets the box after it to focus once a digit
        // is typed and the box before it to focus after a deletion. The first box has no previous
        // box and the last has no next one, so focus stops at both ends.
        attachDigitWatcher((EditText) this.binding.bottomRightCorner, null, (EditText) this.binding.bottomLeftCorner);
        attachDigitWatcher((EditText) this.binding.bottomLeftCorner, (EditText) this.binding.bottomRightCorner, (EditText) this.binding.topLeftSize);
        attachDigitWatcher((EditText) this.binding.topLeftSize, (EditText) this.binding.bottomLeftCorner, (EditText) this.binding.topRightSize);
        attachDigitWatcher((EditText) this.binding.topRightSize, (EditText) this.binding.topLeftSize, (EditText) this.binding.bottomRightSize);
        attachDigitWatcher((EditText) this.binding.bottomRightSize, (EditText) this.binding.topRightSize, (EditText) this.binding.bottomLeftSize);
        attachDigitWatcher((EditText) this.binding.bottomLeftSize, (EditText) this.binding.bottomRightSize, null);

        // One watcher instance is shared by all six boxes and added after the per-box watchers, so
        // on each change it is called after them.
        MultiTextWatcher watcher = new MultiTextWatcher(1, this);
        ((EditText) this.binding.bottomRightCorner).addTextChangedListener(watcher);
        ((EditText) this.binding.bottomLeftCorner).addTextChangedListener(watcher);
        ((EditText) this.binding.topLeftSize).addTextChangedListener(watcher);
        ((EditText) this.binding.topRightSize).addTextChangedListener(watcher);
        ((EditText) this.binding.bottomRightSize).addTextChangedListener(watcher);
        ((EditText) this.binding.bottomLeftSize).addTextChangedListener(watcher);

        // The retriever is only created here; it is started in onResume.
        this.smsReceiver = new SmsCodeRetriever(this.requireContext(), new ControllerRef(13, this));

        ((FButton) this.binding.topRightCorner).setOnClickListener(new VerifyClickListener(this, 0));

        Bundle timerArgs = this.getArguments();
        // Defaults to 60 seconds when there are no arguments or no resend_seconds entry.
        int cooldownSeconds = 60;
        if (timerArgs != null) {
            cooldownSeconds = timerArgs.getInt("resend_seconds", 60);
        }

        Context appCtx = this.requireContext().getApplicationContext();
        // The countdown gets the subtitle view and a listener built with the application context.
        // It starts as soon as the view is created.
        this.resendTimer = new ClickOnceState(this, (TextView) this.binding.subtitleText, new ReportListenerWrapper(this, 0, appCtx));
        this.resendTimer.start(cooldownSeconds);

        return (ConstraintLayout) this.binding.topLeftCorner;
    }

    @Override
    public final void onDestroyView() {
        // countDownTimer is nulled after the cancel, so a later pass finds nothing to cancel.
        ClickOnceState timer = this.resendTimer;
        if (timer != null) {
            CountDownTimer ct = timer.countDownTimer;
            if (ct != null) {
                ct.cancel();
            }
            timer.countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        SmsCodeRetriever localRetriever = this.smsReceiver;
        // receiverRegistered keeps the receiver from being unregistered twice. An
        // IllegalArgumentException from a receiver that is already gone is swallowed, and the flag
        // is cleared either way.
        if (localRetriever != null && localRetriever.receiverRegistered) {
            try {
                localRetriever.appContext.unregisterReceiver(localRetriever.smsReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            localRetriever.receiverRegistered = false;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Started again on every resume because onPause unregisters the receiver.
        super.onResume();
        SmsCodeRetriever localRetriever = this.smsReceiver;
        if (localRetriever != null) {
            localRetriever.startRetriever();
        }
    }

    /**
     * The code as the six boxes show it, in row order. The digit watchers' buffer only appends and
     * trims, so after a correction it no longer matches the boxes; verify sends this instead.
     */
    public final String enteredCode() {
        // The leading empty string makes this string concatenation of the Editables. An empty box
        // adds nothing, so a partial entry gives fewer than six characters.
        return "" + ((EditText) this.binding.bottomRightCorner).getText() + ((EditText) this.binding.bottomLeftCorner).getText()
                + ((EditText) this.binding.topLeftSize).getText() + ((EditText) this.binding.topRightSize).getText()
                + ((EditText) this.binding.bottomRightSize).getText() + ((EditText) this.binding.bottomLeftSize).getText();
    }

    /**
     * The argument order is swapped here: PinDigitWatcher takes the next box first and the
     * previous box second.
     */
    public final void attachDigitWatcher(EditText targetText, EditText prevContext, EditText currentFrame) {
        targetText.addTextChangedListener(new PinDigitWatcher(this, currentFrame, prevContext, 0));
    }
}
