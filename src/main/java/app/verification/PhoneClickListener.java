/*
 * Click handler for the phone entry screen, chosen by the action number. Action 0 goes back. Any
 * other value checks the typed number and, if it is valid, requests a login code, handing the
 * result to a TaggedHolder built from the fragment and the phone.
 */
package app.verification;

import android.view.View;
import android.widget.EditText;

import com.fenlenor.android.data.TaggedHolder;
import com.fenlenor.android.model.PhoneNumberRequest;
import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

import app.api.callback.HomeRepository;
import app.api.callback.OtpRequestCallback2;

public final class PhoneClickListener implements View.OnClickListener {

   public final int action;
   public final PhoneInputFragment fragment;

   public PhoneClickListener(PhoneInputFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0:
            this.fragment.requireActivity().onBackPressed();
            return;
         default: {
            PhoneInputFragment fragment = this.fragment;
            // The binding field named code holds the phone number being typed.
            String phone = ((EditText)fragment.binding.code).getText().toString();
            // Invalid input only sets an error on the field, using one message for an empty field
            // and another for a bad format; no request is sent.
            if (!phone.isEmpty()) {
               // Example: "09123456789" is 11 long and starts with "09", so it passes;
               // "9123456789" (10 long) or "+989123456789" fails.
               if (phone.length() == 11 && phone.startsWith("09")) {

                  AppUtils.styleRegularButtonPrimary((FButton) fragment.binding.trigger, fragment.requireActivity());
                  HomeRepository repository = fragment.apiClient;
                  // The holder carries the fragment and the phone into the callback, which works
                  // with them once the server replies.
                  TaggedHolder holder = new TaggedHolder(fragment, 4, phone);
                  repository.getClass();
                  PhoneNumberRequest request = new PhoneNumberRequest(phone, "login");
                  // Reuses the fragment's repository, so every attempt shares one client rather
                  // than building a new one per click.
                  repository.api.requestOtp(request).enqueue(new OtpRequestCallback2(repository, holder));
               } else {
                  ((EditText)fragment.binding.code)
                          .setError("\u0644\u0637\u0641\u0627\u064b \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0631\u0627 \u0628\u0647 \u0635\u0648\u0631\u062a \u0635\u062d\u06cc\u062d \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
               }
            } else {
               ((EditText)fragment.binding.code)
                       .setError("\u0644\u0637\u0641\u0627\u064b \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
            }
            return;
         }
      }
   }
}
