/*
 * Builds the third intro screen by inflating its layout and looking up each required child by id
 * in turn, failing as soon as one is absent. When all four are found it wraps three of them and
 * the root in a binding and starts the screen's Lottie animation. It then styles the next button
 * and wires the back image and that button to IntroClickListener modes 0 and 1.
 */
package app.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import views.ViewFinder;

import com.airbnb.lottie.LottieAnimationView;

import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

import app.binding.FragmentIntroOneBinding;

public class IntroThreeFragment extends Fragment {
    public FragmentIntroOneBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(2131558504, null, false);

        // viewId is set before each lookup, so on a miss the exception below names the id that was
        // not found.
        int viewId = 2131361922;
        FButton nextButton = (FButton) ViewFinder.findChild(view, viewId);
        if (nextButton != null) {
            viewId = 2131362210;
            ImageView backImage = (ImageView) ViewFinder.findChild(view, viewId);
            if (backImage != null) {
                viewId = 2131362308;
                LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findChild(view, viewId);
                if (animationView != null) {
                    viewId = 2131362828;
                    TextView titleText = (TextView) ViewFinder.findChild(view, viewId);
                    if (titleText != null) {
                        // The title view is only checked for presence; it is not passed to the
                        // binding.
                        RelativeLayout layout = (RelativeLayout) view;
                        this.binding = new FragmentIntroOneBinding(layout, nextButton, backImage, animationView);
                        animationView.setAnimation("intro_three.json");

                        AppUtils.styleDemiBoldButtonPrimary((FButton) this.binding.button, requireContext());

                        ((ImageView) this.binding.image).setOnClickListener(new IntroClickListener(this, 0));
                        ((FButton) this.binding.button).setOnClickListener(new IntroClickListener(this, 1));

                        return layout;
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with viewId still holding that lookup's id.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
