/*
 * One click handler that serves two buttons of the OTP screen, chosen by the action number given
 * to the constructor. Action 0 reads the six code boxes and sends a verify request. Any other
 * value behaves like the back button.
 */
package app.verification;

import android.content.Context;
import android.view.View;

import com.fenlenor.android.R;
import com.fenlenor.android.model.VerifyOtpRequest;

import app.api.callback.HomeRepository;
import app.api.callback.OtpVerifyCallback2;
import app.exam.ExamCountdown;
import app.toast.MessageToaster;

public final class OtpClickListener implements View.OnClickListener {

   public final int action;
   public final OtpVerificationFragment fragment;

   public OtpClickListener(OtpVerificationFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0: {
            OtpVerificationFragment fragment = this.fragment;
            String code = fragment.enteredCode();
            // The code must be exactly six characters; an empty box shortens it, for example
            // "12356", which is 5 long and gets the incomplete-code toast.
            if (code.length() == 6) {
               if (code.isEmpty()) {
                  Context context = fragment.getContext();
                  (new MessageToaster(context, context.getText(R.string.otp_empty_error), 0, 4)).show();
               } else {
                  HomeRepository repository = new HomeRepository(fragment.requireContext());
                  String phone = fragment.phoneNumber;
                  Context context = fragment.requireContext();
                  // The countdown takes the fragment and goes into the verify callback; the
                  // callback, not this listener, decides what happens after the reply.
                  ExamCountdown countdown = new ExamCountdown(5, fragment);
                  VerifyOtpRequest request = new VerifyOtpRequest(phone, code, "login");
                  // enqueue runs the call asynchronously, so onClick returns at once and the
                  // response reaches only OtpVerifyCallback2.
                  repository.api.verifyOtp(request)
                          .enqueue((new OtpVerifyCallback2(repository, context, countdown)));
               }
            } else {
               Context context = fragment.getActivity();
               (new MessageToaster(context, context.getText(R.string.otp_incomplete_error), 0, 4)).show();
            }
            return;
         }
         default:
            // Action 1, from the header icon, and every other value except 0 go back.
            this.fragment.requireActivity().onBackPressed();
            return;
      }
   }
}
