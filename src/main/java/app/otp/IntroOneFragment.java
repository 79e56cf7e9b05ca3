/*
 * Builds the first intro screen. The layout is inflated against its container and four required
 * children are checked in order, with an exception naming the first one that is absent. The root,
 * button, image and animation are bound, and the animation asset is set to intro_one.json. The
 * button gets the demibold primary style, and IntroOneClickListener wires the image to go back and
 * the button to go forward.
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

import com.airbnb.lottie.LottieAnimationView;

import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

import app.binding.FragmentIntroOneBinding;

import views.ViewFinder;

public class IntroOneFragment extends Fragment {
    public FragmentIntroOneBinding binding;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(2131558501, viewGroup, false);
        // missingId follows each lookup, so the exception names whichever required child was
        // absent first.
        int missingId = 2131361922;
        FButton button = (FButton) ViewFinder.find(view, 2131361922);
        if (button != null) {
            missingId = 2131362210;
            ImageView image = (ImageView) ViewFinder.find(view, 2131362210);
            if (image != null) {
                missingId = 2131362308;
                LottieAnimationView animation = (LottieAnimationView) ViewFinder.find(view, 2131362308);
                if (animation != null) {
                    missingId = 2131362828;
                    // This text view only has to exist; it is not kept in the binding.
                    if ((TextView) ViewFinder.find(view, 2131362828) != null) {
                        RelativeLayout layout;
                        // The root must be a RelativeLayout, and the same reference is both stored
                        // in the binding and returned.
                        this.binding = new FragmentIntroOneBinding(layout = (RelativeLayout) view, button, image, animation);
                        // The local animation is the same object the binding holds, so setting the
                        // asset here is the same as setting it through the binding.
                        animation.setAnimation("intro_one.json");
                        // The button is shown demibold from the start, as no input gates this
                        // screen.
                        AppUtils.styleDemiBoldButtonPrimary((FButton) this.binding.button, requireContext());
                        ((ImageView) this.binding.image).setOnClickListener(new IntroOneClickListener(this, 0));
                        ((FButton) this.binding.button).setOnClickListener(new IntroOneClickListener(this, 1));
                        return layout;
                    }
                }
            }
        }
        // getResourceName turns the absent child's id into a readable name for the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
