/*
 * Screen where the user enters a six-digit login code in six one-character boxes. onCreateView
 * reads the phone and resend-delay arguments, styles the views and joins the boxes with digit
 * watchers. It also creates the SMS retriever and starts the resend countdown. A code can be
 * typed, come from the retriever through OtpFragmentCallbacks.accept, or come back from the
 * consent screen in onActivityResult; the last two both go through fillCodeDigits. onResume and
 * onPause start and stop SMS retrieval, and onDestroyView cancels the countdown.
 */
package app.verification;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.BaseBundle;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.SmsCodeRetriever;

import app.binding.EditItemBinding;
import app.handlers.MultiTextWatcher;
import app.text.TextBuffer;
import app.otp.PinDigitWatcher;
import app.timer.ClickOnceState;

import info.hoang8f.widget.FButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpVerificationFragment extends Fragment {
   /**
    * Stays empty until onCreateView reads the phone_number argument; the title, the verify request
    * and the resend request all use it.
    */
   public String phoneNumber = "";
   public EditItemBinding binding;
   public SmsCodeRetriever smsRetriever;
   /**
    * Kept so onDestroyView can cancel the countdown it owns.
    */
   public ClickOnceState resendTimer;
   public TextBuffer digitBuffer;

   public OtpVerificationFragment() {
      new LikeFollowClickListener(0, this);
   }

   @Override
   public final void onPause() {
      super.onPause();
      SmsCodeRetriever retriever = this.smsRetriever;
      // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
      // the catch keeps onPause from crashing, and the flag is cleared either way.
      if (retriever != null && retriever.receiverRegistered) {
         try {
            retriever.appContext.unregisterReceiver(retriever.smsReceiver);
         } catch (IllegalArgumentException e) {
         }

         retriever.receiverRegistered = false;
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      SmsCodeRetriever retriever = this.smsRetriever;
      if (retriever != null) {
         // Runs on every resume, pairing with the unregister in onPause, so retrieval is active
         // only while the screen is in the foreground.
         retriever.startRetriever();
      }

   }

   @Override
   public final void onDestroyView() {
      ClickOnceState timerState = this.resendTimer;
      if (timerState != null) {
         CountDownTimer countDownTimer = timerState.countDownTimer;
         if (countDownTimer != null) {
            countDownTimer.cancel();
         }

         // Cancelled before super.onDestroyView because the timer state holds this view's subtitle
         // TextView; nulling it means a second call finds nothing to cancel.
         timerState.countDownTimer = null;
      }

      super.onDestroyView();
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Result of the SMS user consent screen
      if (requestCode == 2 && resultCode == -1 && data != null) {
         // The extra is the full SMS text, not just the code.
         String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
         String code = null;
         if (message != null) {
            // The code is the first run of six digits in the message.
            Matcher matcher = Pattern.compile("\\d{6}").matcher(message);
            if (matcher.find()) {
               code = matcher.group(0);
            }
         }

         // A message with no run of six digits leaves the boxes unchanged.
         if (code != null) {
            this.fillCodeDigits(code);
         }
      }

   }

   public final void fillCodeDigits(String code) {
      // Any code that is not exactly six characters is ignored entirely, so no box is partly
      // filled.
      if (code.length() != 6) {
         return;
      }
      ((EditText)this.binding.bottomRightCorner).setText(String.valueOf(code.charAt(0)));
      ((EditText)this.binding.bottomLeftCorner).setText(String.valueOf(code.charAt(1)));
      ((EditText)this.binding.topLeftSize).setText(String.valueOf(code.charAt(2)));
      ((EditText)this.binding.topRightSize).setText(String.valueOf(code.charAt(3)));
      ((EditText)this.binding.bottomRightSize).setText(String.valueOf(code.charAt(4)));
      ((EditText)this.binding.bottomLeftSize).setText(String.valueOf(code.charAt(5)));
   }

   /**
    * The code as the six boxes show it, in row order. The digit watchers' buffer only appends and
    * trims, so after a correction it no longer matches the boxes; verify sends this instead.
    */
   public final String enteredCode() {
      // Each box is read in order from first to last, so empty boxes make the result shorter than
      // six rather than leaving gaps.
      return "" + ((EditText)this.binding.bottomRightCorner).getText() + ((EditText)this.binding.bottomLeftCorner).getText()
              + ((EditText)this.binding.topLeftSize).getText() + ((EditText)this.binding.topRightSize).getText()
              + ((EditText)this.binding.bottomRightSize).getText() + ((EditText)this.binding.bottomLeftSize).getText();
   }

   public final void addDigitWatcher(EditText field, EditText previous, EditText next) {
      // PinDigitWatcher takes next before previous, the reverse of this method's parameter order.
      field.addTextChangedListener(new PinDigitWatcher(this, next, previous, 1));
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated first, because every later step and each listener reads the binding.
      this.binding = EditItemBinding.inflate(inflater, container);
      BaseBundle bundle = this.getArguments();
      if (bundle != null) {
         this.phoneNumber = bundle.getString("phone_number");
      }

      FButton button = (FButton)this.binding.topRightCorner;
      AppUtils.styleRegularButtonPrimary(button, requireActivity());
      TextView textView = (TextView)this.binding.subtitleText;
      AssetManager assets = requireContext().getAssets();
      Typeface typeface = Typeface.createFromAsset(assets, "fonts/ISFNRegular.ttf");
      textView.setTypeface(typeface);
      textView = (TextView)this.binding.detailText;
      assets = requireContext().getAssets();
      typeface = Typeface.createFromAsset(assets, "fonts/BKKExtraBold.ttf");
      textView.setTypeface(typeface);
      TextView titleView = (TextView)this.binding.titleText;
      // The title is formatted around the phone, so the phone's position inside it sets the span
      // range.
      String title = this.getString(R.string.otp_title_format, this.phoneNumber);
      SpannableString spannable = new SpannableString(title);
      String phone = this.phoneNumber;
      // Example: in "Code sent to 09121234567" the phone starts at 13, so start is 13 and end is
      // 13 + 11 = 24.
      int start = title.indexOf(phone);
      int end = this.phoneNumber.length() + start;
      Context context = this.requireContext();
      ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary));
      // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the phone does
      // not take on its color.
      spannable.setSpan(span, start, end, 33);
      // 1 is Typeface.BOLD.
      StyleSpan boldSpan = new StyleSpan(1);
      spannable.setSpan(boldSpan, start, end, 33);
      titleView.setText(spannable);
      ((ImageView)this.binding.iconImage).setOnClickListener(new OtpClickListener(this, 1));
      this.digitBuffer = new TextBuffer(2);
      // Each box names the boxes before and after it, in the same order fillCodeDigits and
      // enteredCode use; null marks the first box's missing previous and the last box's missing
      // next.
      this.addDigitWatcher((EditText)this.binding.bottomRightCorner, (EditText)null, (EditText)this.binding.bottomLeftCorner);
      this.addDigitWatcher((EditText)this.binding.bottomLeftCorner, (EditText)this.binding.bottomRightCorner, (EditText)this.binding.topLeftSize);
      this.addDigitWatcher((EditText)this.binding.topLeftSize, (EditText)this.binding.bottomLeftCorner, (EditText)this.binding.topRightSize);
      this.addDigitWatcher((EditText)this.binding.topRightSize, (EditText)this.binding.topLeftSize, (EditText)this.binding.bottomRightSize);
      this.addDigitWatcher((EditText)this.binding.bottomRightSize, (EditText)this.binding.topRightSize, (EditText)this.binding.bottomLeftSize);
      this.addDigitWatcher((EditText)this.binding.bottomLeftSize, (EditText)this.binding.bottomRightSize, (EditText)null);
      // One shared watcher instance is added to all six boxes, so it reacts to a change in any of
      // them.
      MultiTextWatcher watcher = new MultiTextWatcher(2, this);
      ((EditText)this.binding.bottomRightCorner).addTextChangedListener(watcher);
      ((EditText)this.binding.bottomLeftCorner).addTextChangedListener(watcher);
      ((EditText)this.binding.topLeftSize).addTextChangedListener(watcher);
      ((EditText)this.binding.topRightSize).addTextChangedListener(watcher);
      ((EditText)this.binding.bottomRightSize).addTextChangedListener(watcher);
      ((EditText)this.binding.bottomLeftSize).addTextChangedListener(watcher);
      // Only created here; retrieval starts in onResume, which runs after the view exists.
      SmsCodeRetriever retriever = new SmsCodeRetriever(requireContext(), new OtpFragmentCallbacks(this));
      this.smsRetriever = retriever;
      ((FButton)this.binding.topRightCorner).setOnClickListener(new OtpClickListener(this, 0));
      BaseBundle arguments = this.getArguments();
      // 60 seconds is used when there are no arguments or when the resend_seconds key is missing.
      int resendSeconds = 60;
      if (arguments != null) {
         resendSeconds = arguments.getInt("resend_seconds", 60);
      }

      // Passed as the ResendListener, so a resend from the countdown goes through sendLoginCode.
      OtpFragmentCallbacks callbacks = new OtpFragmentCallbacks(this);
      ClickOnceState timerState = new ClickOnceState(this, (TextView)this.binding.subtitleText, callbacks);
      this.resendTimer = timerState;
      // The countdown restarts whenever the view is recreated.
      timerState.start(resendSeconds);
      // topLeftCorner is the binding's root layout.
      return (ConstraintLayout)this.binding.topLeftCorner;
   }
}
