/*
 * Shows a brief interstitial. It inflates a layout with a Lottie animation view and a message,
 * plays a bundled animation, and shakes the message into view. It then posts a DelayedRunnable to
 * the main thread to run after 2200 ms. The required views are looked up by hand, and a missing
 * one fails fast.
 */
package app.practice;

import callbacks.ApiCallback;

import views.ViewFinder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tasks.DelayedRunnable;

import com.airbnb.lottie.LottieAnimationView;

public class LoadingFragment extends Fragment {
    public ApiCallback binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558490, null, false);
        // missingId follows the lookup in progress, so the exception at the end names the absent
        // view: the animation view first, then the message.
        int missingId = 2131362308;
        LottieAnimationView lottie = (LottieAnimationView) ViewFinder.findChildById(view, 2131362308);
        if (lottie != null) {
            missingId = 2131362810;
            TextView message = (TextView) ViewFinder.findChildById(view, 2131362810);
            if (message != null) {
                binding = new ApiCallback((RelativeLayout) view, lottie, message);
                lottie.setAnimation("basket.json"); // اسم فایل json داخل assets
                Animation shake = AnimationUtils.loadAnimation(requireContext(), com.fenlenor.android.R.anim.shake);
                ((TextView) binding.message).startAnimation(shake);

                ((TextView) binding.message).setVisibility(View.VISIBLE);

                // The delayed task receives this fragment, and no handle is kept here to cancel
                // it.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(9, this), 2200);

                return (RelativeLayout) binding.root;
            }
        }
        // This is reached only when a lookup returned null, and the resource name identifies which
        // element was missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
