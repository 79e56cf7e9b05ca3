/*
 * Finishes the panel collapse animation. When built with false and the binding still exists, it
 * hides the layout and resets its alpha to 1 and its height to 48dp, so the panel has its normal
 * size when shown again.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class HideLayoutListener extends AnimatorListenerAdapter {
    public final LeagueFragment fragment;
    public final boolean hideOnEnd;
    public final RelativeLayout layout;
    
    public HideLayoutListener(final LeagueFragment fragment, final RelativeLayout bottomLayout, final boolean visible) {
        this.fragment = fragment;
        this.hideOnEnd = visible;
        this.layout = bottomLayout;
    }
    
    @Override
    public final void onAnimationEnd(final Animator animation) {
        // A true flag leaves the layout untouched, and a null binding means the view is already
        // gone.
        if (this.fragment.binding != null && !this.hideOnEnd) {
            this.layout.setVisibility(View.GONE);
            this.layout.setAlpha(1.0f);
            final ViewGroup.LayoutParams params = this.layout.getLayoutParams();
            params.height = this.fragment.dpToPx(48);
            this.layout.setLayoutParams(params);
        }
    }
}
