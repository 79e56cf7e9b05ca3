/*
 * Phone entry screen for logging in. onCreate builds the repository that PhoneClickListener later
 * uses for the code request, so it must run before any click. onCreateView inflates the layout and
 * looks up all eight child views by ID, building the binding only when every one is found.
 * onViewCreated then sets typefaces, link text on one label, the back listener, a text watcher on
 * the phone field and the submit listener.
 */
package app.verification;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.LoginActivity;

import info.hoang8f.widget.FButton;

import app.analytics.PhoneValidator;
import app.api.callback.HomeRepository;
import app.handlers.MultiTextWatcher;
import app.otp.ReferralResultHandler;
import views.ViewFinder;

public class PhoneInputFragment extends Fragment {
   public ReferralResultHandler binding;
   public LoginActivity loginActivity;
   public PhoneValidator codeCounter;
   /**
    * Shared with PhoneClickListener for every code request made from this screen.
    */
   public HomeRepository apiClient;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.codeCounter = new PhoneValidator(26);
      // requireContext works here because onCreate runs after the fragment is attached.
      this.apiClient = new HomeRepository(this.requireContext());
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View view = inflater.inflate(R.layout.stub_reporting, container, false);
      // id always names the lookup in progress, so if a view is missing the exception reports that
      // first missing view; for example, a missing header_right leaves id set to header_right.
      int id = R.id.back_arrow;
      FButton trigger = (FButton)ViewFinder.findChildViewById(view, R.id.back_arrow);
      if (trigger != null) {
         id = R.id.field_right;
         EditText editText = (EditText)ViewFinder.findChildViewById(view, R.id.field_right);
         if (editText != null) {
            id = R.id.header_right;
            ImageView extra = (ImageView)ViewFinder.findChildViewById(view, R.id.header_right);
            if (extra != null) {
               id = R.id.header_round;
               ImageView handler = (ImageView)ViewFinder.findChildViewById(view, R.id.header_round);
               if (handler != null) {
                  id = R.id.input_container;
                  TextView groupTitle = (TextView)ViewFinder.findChildViewById(view, R.id.input_container);
                  if (groupTitle != null) {
                     id = R.id.section_label;
                     TextView subtitle = (TextView)ViewFinder.findChildViewById(view, R.id.section_label);
                     if (subtitle != null) {
                        id = R.id.section_right;
                        TextView title = (TextView)ViewFinder.findChildViewById(view, R.id.section_right);
                        if (title != null) {
                           id = R.id.stub_reporting;
                           TextView fallbackCode = (TextView)ViewFinder.findChildViewById(view, R.id.stub_reporting);
                           if (fallbackCode != null) {
                              this.binding = new ReferralResultHandler((RelativeLayout)view, trigger, editText, extra, groupTitle, subtitle, title, fallbackCode);
                              // The cast throws ClassCastException if any other activity hosts
                              // this fragment.
                              this.loginActivity = (LoginActivity)this.getActivity();
                              RelativeLayout root = (RelativeLayout)this.binding.phone;
                              return root;
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when one of the nested lookups returned null.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      AppUtils.styleRegularButtonPrimary((FButton)this.binding.trigger, this.requireActivity());
      TextView textView = (TextView)this.binding.fragment;
      // Each typeface is created again from the assets for every view rather than shared.
      AssetManager assets = this.requireContext().getAssets();
      String fontPath = "fonts/ISFNRegular.ttf";
      Typeface typeface = Typeface.createFromAsset(assets, fontPath);
      textView.setTypeface(typeface);
      textView = (TextView)this.binding.context;
      assets = this.requireContext().getAssets();
      fontPath = "fonts/BKKExtraBold.ttf";
      typeface = Typeface.createFromAsset(assets, fontPath);
      textView.setTypeface(typeface);
      EditText codeField = (EditText)this.binding.code;
      assets = this.requireContext().getAssets();
      fontPath = "fonts/ISFNRegular.ttf";
      typeface = Typeface.createFromAsset(assets, fontPath);
      codeField.setTypeface(typeface);
      textView = (TextView)this.binding.handler;
      assets = this.requireContext().getAssets();
      fontPath = "fonts/ISFNRegular.ttf";
      typeface = Typeface.createFromAsset(assets, fontPath);
      textView.setTypeface(typeface);
      textView = (TextView)this.binding.fallbackCode;
      assets = this.requireContext().getAssets();
      fontPath = "fonts/ISFNRegular.ttf";
      typeface = Typeface.createFromAsset(assets, fontPath);
      textView.setTypeface(typeface);
      TextView linkView = (TextView)this.binding.fallbackCode;
      AppUtils.bindLinkedText(linkView);
      ((ImageView)this.binding.extra).setOnClickListener(new PhoneClickListener(this, 0));
      // The same watcher class as the OTP screen, built here with 3 instead of 2 and attached only
      // to the phone field.
      MultiTextWatcher watcher = new MultiTextWatcher(3, this);
      ((EditText)this.binding.code).addTextChangedListener(watcher);
      ((FButton)this.binding.trigger).setOnClickListener(new PhoneClickListener(this, 1));
   }
}
