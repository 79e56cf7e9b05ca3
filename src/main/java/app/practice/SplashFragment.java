/*
 * Splash screen that inflates its layout and requires an animation view and a text view. It plays
 * a Lottie animation loaded from an asset file name. After 2200 ms it runs DelayedRunnable kind 10
 * on the main thread.
 */
package app.practice;

import tasks.DelayedRunnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import views.ViewFinder;

import layouts.SplashBinding;

public class SplashFragment extends Fragment {
    public SplashBinding binding;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(2131558495, (ViewGroup) null, false);
        int missingId = 2131362308;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.findChildViewById(view, 2131362308);
        if (lottieAnimationView != null) {
            missingId = 2131362810;
            // The text view is only checked for presence and is not kept in the binding.
            if (((TextView) ViewFinder.findChildViewById(view, 2131362810)) != null) {
                this.binding = new SplashBinding((RelativeLayout) view, lottieAnimationView);
                lottieAnimationView.setAnimation("jumping.json");
                // The delay is 2200 ms, and the Handler uses the main looper, so the task runs on
                // the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(10, this), 2200L);
                return (RelativeLayout) this.binding.rootLayout;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
