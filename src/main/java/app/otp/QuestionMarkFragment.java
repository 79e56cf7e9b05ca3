/*
 * Builds an intro card screen that matches IntroFourFragment but inflates a different layout and
 * plays "question_mark.json". onCreateView confirms that the button, close icon, animation and
 * text views exist, then wraps them in an IntroCardBinding and enables the next button. The close
 * icon gets QuestionMarkClickListener with action 0 and the next button gets it with action 1, so
 * that listener decides between going back and moving on.
 */
package app.otp;

import views.ViewFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

public class QuestionMarkFragment extends Fragment {
   public app.binding.IntroCardBinding question_mark_binding;

   @Override
   public final View onCreateView(LayoutInflater board, ViewGroup viewGroup, Bundle msgBack) {
      View materialCardView = board.inflate(2131558505, viewGroup, false);
      // i tracks the id being looked up, so when a lookup returns null it still names the missing
      // view for the exception.
      int i = 2131361922;
      FButton valueOf = (FButton) ViewFinder.findView(materialCardView, 2131361922);
      if (valueOf != null) {
         i = 2131362210;
         ImageView imageView = (ImageView) ViewFinder.findView(materialCardView, 2131362210);
         if (imageView != null) {
            i = 2131362308;
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.findView(materialCardView, 2131362308);
            if (lottieAnimationView != null) {
               i = 2131362828;
               TextView textView = (TextView) ViewFinder.findView(materialCardView, 2131362828);
               if (textView != null) {
                  // The text view is required to exist but is not handed to the binding.
                  this.question_mark_binding = new app.binding.IntroCardBinding((FrameLayout) materialCardView, valueOf, imageView, lottieAnimationView);
                  lottieAnimationView.setAnimation("question_mark.json");
                  AppUtils.enableButton((FButton) this.question_mark_binding.nextButton, this.requireContext());
                  ((ImageView) this.question_mark_binding.closeIcon).setOnClickListener(new QuestionMarkClickListener(this, 0));
                  ((FButton) this.question_mark_binding.nextButton).setOnClickListener(new QuestionMarkClickListener(this, 1));
                  return materialCardView;
               }
            }
         }
      }
      // Reached only when a lookup failed; i holds the first id not found in the inflated layout.
      throw new NullPointerException("Missing required view with ID: ".concat(materialCardView.getResources().getResourceName(i)));
   }
}
