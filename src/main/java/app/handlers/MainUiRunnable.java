/*
 * Runs one of four MainActivity UI steps, chosen by action. The default action fades the splash
 * view to transparent over 400 ms. When the fade ends, it runs a new instance with action 0, which
 * hides the view and restores its alpha. Action 1 switches the system bars off the light style,
 * and action 2 picks the toolbar title appearance from whether home is visible.
 */
package app.handlers;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenlenor.android.view.activity.MainActivity;

/**
 * Runnable for MainActivity UI updates, selected by action.
 * Action 0 hides the splash view, action 1 applies the status bar style, action 2 sets the
 * toolbar title appearance, any other action fades out the splash view.
 */
public final class MainUiRunnable implements Runnable {

   public final int action;

   public final MainActivity activity;

   public MainUiRunnable(MainActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (action) {

            case 0:
                activity.splashView.setVisibility(View.GONE);
                // Alpha is reset to 1 after hiding, so the view is fully opaque if it is made
                // visible again.
                activity.splashView.setAlpha(1.0f);
                return;
            case 1:
                activity.setSystemBarsLight(false);
                return;
            case 2:
                SlotHolder headerView = this.activity.toolbarViews;
                // If there are no toolbar views, nothing is changed.
                if (headerView != null) {
                    Toolbar toolbar = (Toolbar) headerView.slotD;
                    MainActivity activity2 = this.activity;
                    // The first style resource is used while home is visible, and the second
                    // otherwise.
                    int titleTextAppearance = activity2.isHomeVisible() ? 2132017994 : 2132017993;
                    toolbar.setTitleTextAppearance(activity, titleTextAppearance);
                    return;
                }
                return;
            default:
                // The end action chains action 0, so the view is hidden only after the fade
                // finishes.
                activity.splashView.animate().alpha(0.0f).setDuration(400L).setInterpolator(new android.view.animation.DecelerateInterpolator()).withEndAction(new MainUiRunnable(activity, 0)).start();
                return;
        }
    }
}
