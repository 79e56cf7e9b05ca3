/*
 * Connects the SMS code retriever and the resend timer to the verification fragment. accept puts a
 * received code into the six boxes. sendLoginCode asks the server for a new login code for the
 * fragment's phone and hands the timer's DeferredAction to the response callback.
 */
package app.verification;

import com.fenlenor.android.model.PhoneNumberRequest;
import com.fenlenor.android.util.StringConsumer;

import app.api.callback.HomeRepository;
import app.api.callback.OtpRequestCallback2;
import app.timer.DeferredAction;
import app.timer.ResendListener;

public final class OtpFragmentCallbacks implements StringConsumer, ResendListener {

   public final OtpVerificationFragment fragment;

   public OtpFragmentCallbacks(OtpVerificationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void accept(String code) {
      this.fragment.fillCodeDigits(code);
   }

   @Override
   public void sendLoginCode(DeferredAction callback) {
      OtpVerificationFragment fragment = this.fragment;
      // Throws NullPointerException here if fragment is null, before a repository is built.
      fragment.getClass();
      HomeRepository repository = new HomeRepository(fragment.requireContext());
      String phone = fragment.phoneNumber;
      // Uses the "login" purpose, the same as the first request made from the phone screen.
      PhoneNumberRequest request = new PhoneNumberRequest(phone, "login");
      repository.api
              .requestOtp(request)
              .enqueue(new OtpRequestCallback2(repository, callback));
   }
}
