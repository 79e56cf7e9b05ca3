/*
 * Shows a referral code screen inside IntroActivity. It binds the views, restores and prefills the
 * code field from the view model and PhoneStorage, and wires clicks, text changes, the editor
 * action and focus to helper listeners. The submit button is enabled only when nothing is loading
 * and the phone field passes PhoneValidator.isMobileNumber, and setLoading and validateInput keep
 * it that way. sendSignupRequest sends an OTP request with purpose "signup", and showVerification
 * opens OtpVerificationFragment with the number and resend delay. onCreate must run before
 * onCreateView, and onCreateView before onViewCreated and onResume, because these use
 * requestService, binding and viewModel.
 */
package app.otp;

import app.analytics.PhoneValidator;
import app.api.callback.HomeRepository;
import app.api.callback.OtpRequestCallback;
import app.binding.ReferralCodeBinding;
import app.handlers.ControllerRef;
import app.handlers.ReferralEditorActionListener;

import tasks.DelayedRunnable;

import colors.ColorResolver;

import focus.FocusChangeListener;

import compat.ElevationHelper;

import app.match.ExamViewModel;

import views.ViewFinder;

import storage.PhoneStorage;

import support.ModelProvider;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.model.PhoneNumberRequest;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.IntroActivity;

import info.hoang8f.widget.FButton;

public class ReferralCodeFragment extends Fragment {
   public ReferralCodeBinding binding;
   public ExamViewModel viewModel;
   public HomeRepository requestService;

   /**
    * True while an OTP request is in flight; validateInput keeps the submit button disabled for as
    * long as it is set.
    */
   public boolean isLoading;
   /**
    * Window soft input mode saved in onResume and restored in onPause; -1 means nothing is saved,
    * so onPause leaves the window alone.
    */
   public int savedInputMode = -1;
   public PhoneValidator phoneValidator;
   /**
    * Set to true only while setPhoneText writes into codeInput, so code reading it can tell that
    * change from typing.
    */
   public boolean suppressTextWatcher;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.phoneValidator = new PhoneValidator(26);
      // Built here because it needs requireContext, and it has to exist before any click can reach
      // sendSignupRequest.
      this.requestService = new HomeRepository(this.requireContext());
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(2131558523, container, false);
      // id is set before each lookup, so the exception at the end names the first view that was
      // missing.
      int id = 2131361959;
      FButton submitButton = (FButton)ViewFinder.findView(view, 2131361959);
      if (submitButton != null) {
         id = 2131362116;
         EditText phoneInput = (EditText)ViewFinder.findView(view, 2131362116);
         if (phoneInput != null) {
            id = 2131362122;
            EditText codeInput = (EditText)ViewFinder.findView(view, 2131362122);
            if (codeInput != null) {
               id = 2131362210;
               ImageView backButton = (ImageView)ViewFinder.findView(view, 2131362210);
               if (backButton != null) {
                  id = 2131362213;
                  ImageView progressBar = (ImageView)ViewFinder.findView(view, 2131362213);
                  if (progressBar != null) {
                     id = 2131362613;
                     ScrollView scrollView = (ScrollView)ViewFinder.findView(view, 2131362613);
                     if (scrollView != null) {
                        RelativeLayout rootView = (RelativeLayout)view;
                        id = 2131362922;
                        TextView linkText = (TextView)ViewFinder.findView(view, 2131362922);
                        if (linkText != null) {
                           id = 2131362948;
                           TextView statusText = (TextView)ViewFinder.findView(view, 2131362948);
                           if (statusText != null) {
                              id = 2131362949;
                              TextView timerText = (TextView)ViewFinder.findView(view, 2131362949);
                              if (timerText != null) {
                                 id = 2131362950;
                                 TextView backText = (TextView)ViewFinder.findView(view, 2131362950);
                                 if (backText != null) {
                                    id = 2131362960;
                                    TextView textView = (TextView)ViewFinder.findView(view, 2131362960);
                                    if (textView != null) {
                                       id = 2131362983;
                                       TextView titleText = (TextView)ViewFinder.findView(view, 2131362983);
                                       if (titleText != null) {
                                          id = 2131363001;
                                          TextView extraText = (TextView)ViewFinder.findView(view, 2131363001);
                                          if (extraText != null) {
                                             this.binding = new ReferralCodeBinding(rootView, submitButton, phoneInput, codeInput, backButton, scrollView, linkText, statusText, timerText, backText, textView, titleText, extraText);
                                             // The view model is obtained through a provider built
                                             // from the activity. Its fields inputVisible,
                                             // phoneText, referralEdited and lastAutoFilled hold
                                             // the state read back in onViewCreated and onResume.
                                             this.viewModel = (ExamViewModel) (new ModelProvider(this.requireActivity())).get(ExamViewModel.class);
                                             return this.binding.root;
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only if a lookup returned null; id then holds that view's id.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Cleared so the fragment holds no views once they are gone; isBindingReady reports false
      // from here on.
      this.binding = null;
   }

   @Override
   public final void onPause() {
      // Restores the mode only if onResume saved one, then resets it to -1 so a second pause does
      // not restore it again.
      if (this.savedInputMode != -1) {
         this.requireActivity().getWindow().setSoftInputMode(this.savedInputMode);
         this.savedInputMode = -1;
      }

      super.onPause();
   }

   @Override
   public final void onResume() {
      super.onResume();
      Context context = this.requireContext();
      String storedPhone = AppUtils.normalizeReferralCode(PhoneStorage.getPendingReferralCode(context));
      String inputMode = PhoneStorage.getPendingReferralSource(context);
      String currentInput = this.viewModel.phoneText;
      boolean autoFilled = this.viewModel.referralEdited;
      String lastAutoFilled = this.viewModel.lastAutoFilled;
      String normalizedInput = AppUtils.normalizeReferralCode(currentInput);
      // Prefills the stored code only when all of these hold: one exists; it was not entered as
      // "manual_code"; it differs from what is shown. On top of that, either the user has not
      // edited the field, or the field is empty and this code was not the last one autofilled. This
      // stops the same code being pushed back in after the user cleared it.
      if (storedPhone != null
         && !"manual_code".equals(inputMode)
         && !storedPhone.equals(normalizedInput)
         && (!autoFilled || normalizedInput == null && !storedPhone.equals(lastAutoFilled))) {
         // Example: the stored code is X, its source is not manual, the field is empty,
         // referralEdited is true and lastAutoFilled is X. The last clause is then false, so
         // nothing is filled. With lastAutoFilled set to Y instead, X is filled in.
         this.showPhoneInput();
         this.setPhoneText(storedPhone);
         // Marked unedited, and lastAutoFilled remembers this code for the check above on later
         // resumes.
         this.viewModel.referralEdited = false;
         this.viewModel.lastAutoFilled = storedPhone;
         this.showStatusMessage(2131952466, 2131100664);
      }

      // Switch the window to adjust-resize while visible; the previous mode is restored on pause.
      android.view.Window window = this.requireActivity().getWindow();
      // Captured on every resume, replacing any earlier saved value.
      this.savedInputMode = window.getAttributes().softInputMode;
      // -241 is the complement of 0xF0, so the and clears only the adjust bits and keeps the state
      // bits; or-ing in 16 then sets adjust-resize.
      window.setSoftInputMode(this.savedInputMode & -241 | 16);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // Starts with loading off and submit disabled until validateInput finds a valid mobile
      // number.
      this.isLoading = false;
      AppUtils.disableButton(this.binding.submitButton, this.requireActivity());
      AssetManager assetManager = this.requireContext().getAssets();
      // Each typeface is created from the app's assets; createFromAsset throws if the font file is
      // absent.
      this.binding.hintText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/ISFNRegular.ttf"));
      this.binding.titleText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/BKKExtraBold.ttf"));
      this.binding.phoneInput.setTypeface(Typeface.createFromAsset(assetManager, "fonts/ISFNRegular.ttf"));
      this.binding.subtitleText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/ISFNRegular.ttf"));
      this.binding.linkText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/ISFNRegular.ttf"));
      this.binding.statusText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/ISFNRegular.ttf"));
      AppUtils.bindLinkedText(this.binding.linkText);
      // Each ReferralClickListener gets its own action code: 0 for the back button, 2 for the
      // change link and 1 for submit.
      this.binding.backButton.setOnClickListener(new ReferralClickListener(this, 0));
      this.binding.phoneInput.addTextChangedListener(new ReferralTextWatcher(this, 0));
      AppUtils.setupCodeInput(this.binding.codeInput);
      // Rebuilds the code field after the view is recreated, using viewModel.phoneText, which
      // setPhoneText also writes back.
      if (this.viewModel.inputVisible) {
         this.showPhoneInput();
         this.setPhoneText(this.viewModel.phoneText);
         String storedPhone = AppUtils.normalizeReferralCode(PhoneStorage.getPendingReferralCode(this.requireContext()));
         // The confirmation style is used only when the shown code equals the stored one and the
         // user has not edited it since. Every other case, including empty text, gets the other
         // message and color.
         if (!this.viewModel.referralEdited
            && !this.viewModel.phoneText.isEmpty()
            && this.viewModel.phoneText.equals(storedPhone)) {
            this.showStatusMessage(2131952466, 2131100664);
         } else {
            this.showStatusMessage(2131952465, 2131100666);
         }
      }

      this.binding.changePhoneLink.setOnClickListener(new ReferralClickListener(this, 2));
      this.binding.codeInput.addTextChangedListener(new ReferralTextWatcher(this, 1));
      this.binding.codeInput.setOnEditorActionListener(new ReferralEditorActionListener(1, this));
      this.binding.codeInput.setOnFocusChangeListener(new FocusChangeListener(2, this));
      RelativeLayout rootView = this.binding.root;
      ControllerRef controllerRef = new ControllerRef(14, this);
      ElevationHelper.attachListener(rootView, controllerRef);
      this.binding.submitButton.setOnClickListener(new ReferralClickListener(this, 1));
   }

   /**
    * False once onDestroyView has cleared binding or the fragment is detached, so binding may be
    * touched only while this is true.
    */
   public final boolean isBindingReady() {
      return this.binding != null && this.isAdded();
   }

   public final void hideKeyboard(EditText editText) {
      InputMethodManager imm = (InputMethodManager)this.requireContext().getSystemService("input_method");
      // If the service is unavailable, nothing is hidden.
      if (imm != null) {
         imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      }

   }

   /**
    * Visibility 8 is GONE and 0 is VISIBLE: the change link is hidden and the loading view, code
    * field and status text are shown. inputVisible records this so that onViewCreated can show
    * them again.
    */
   public final void showPhoneInput() {
      this.viewModel.inputVisible = true;
      this.binding.changePhoneLink.setVisibility(8);
      this.binding.loadingView.setVisibility(0);
      this.binding.codeInput.setVisibility(0);
      this.binding.statusText.setVisibility(0);
   }

   public final void sendSignupRequest(String contact, String token) {
      // Turns loading on first, so validateInput disables submit while the request is pending.
      this.setLoading(true);
      // Passes the application context rather than the activity's, so it does not depend on the
      // activity's lifecycle.
      Context context = this.requireContext().getApplicationContext();
      HomeRepository service = this.requestService;
      ModelProvider callback = new ModelProvider(this, contact, context, 10);
      PhoneNumberRequest request = new PhoneNumberRequest(contact, "signup", token);
      // The call is enqueued, so it runs asynchronously and its result comes back through
      // OtpRequestCallback, which holds both the service and the callback.
      service.api.requestOtp(request).enqueue(new OtpRequestCallback(service, callback));
   }

   public final void setLoading(boolean loading) {
      // Every change to the loading flag reruns validation, so the button follows it.
      this.isLoading = loading;
      this.validateInput();
   }

   public final void setPhoneText(String text) {
      // Null becomes empty, so phoneText is never set to null here; a null argument shows an empty
      // field with the cursor at 0.
      String safeText = text != null ? text : "";
      this.suppressTextWatcher = true;
      this.binding.codeInput.setText(safeText);
      // Moves the cursor to the end of the new text, so after "ABC" it sits at 3.
      this.binding.codeInput.setSelection(this.binding.codeInput.length());
      this.suppressTextWatcher = false;
      // Stored after the flag is lowered, so the view model matches what the field shows.
      this.viewModel.phoneText = safeText;
   }

   public final void showError(int messageId) {
      // Makes the field area visible first if it was hidden, because the error is shown beside it.
      if (!this.viewModel.inputVisible) {
         this.showPhoneInput();
      }

      this.showStatusMessage(messageId, 2131100661);
      this.binding.codeInput.requestFocus();
      // Posted rather than run at once, so it runs on a later turn of the UI thread's queue, after
      // the focus request.
      this.binding.scrollView.post(new DelayedRunnable(11, this));
   }

   /**
    * Each call replaces the text and color and forces the status view visible.
    */
   public final void showStatusMessage(int messageId, int colorId) {
      this.binding.statusText.setText(messageId);
      this.binding.statusText.setTextColor(ColorResolver.getColor(this.requireContext(), colorId));
      this.binding.statusText.setVisibility(0);
   }

   public final void validateInput() {
      // Enables submit only when nothing is loading and the phone field text passes
      // isMobileNumber; in every other case it is disabled.
      if (!this.isLoading && PhoneValidator.isMobileNumber(this.binding.phoneInput.getText().toString())) {
         AppUtils.enableButton(this.binding.submitButton, this.requireActivity());
      } else {
         AppUtils.disableButton(this.binding.submitButton, this.requireActivity());
      }

   }

   /**
    * The arguments carry the contact under "phone_number" and the resend delay in seconds under
    * "resend_seconds"; the new screen is shown through the host's IntroActivity.
    */
   public static void showVerification(ReferralCodeFragment host, String selectedContact, int seconds) {
      Fragment fragment = new OtpVerificationFragment();
      Bundle args = new Bundle();
      args.putString("phone_number", selectedContact);
      args.putInt("resend_seconds", seconds);
      fragment.setArguments(args);
      ((IntroActivity)host.requireActivity()).showFragment(fragment, true);
   }

   public static void trackReferralSubmitted(String attemptSource, String outcome, String reason, int httpStatus) {
      // Sends one telemetry event whose fields are source, outcome, reason and HTTP status.
      Telemetry.reportEvent("onboarding_referral_code_submitted", Telemetry.mapOf("source", attemptSource, "outcome", outcome, "reason", reason, "http_status", httpStatus));
   }
}
