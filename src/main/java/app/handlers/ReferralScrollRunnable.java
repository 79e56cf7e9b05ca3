/*
 * Tasks posted for the referral screen, chosen by mode. Mode 0 posts a mode 2 task to the scroll
 * view, but only if the code field still has focus when it runs. Mode 1 sets the copy status text.
 * Any other mode scrolls down so that the invite section's bottom, plus a 16 dp margin, comes into
 * view.
 */
package app.handlers;

import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.fenlenor.android.view.activity.ReferralActivity;

public final class ReferralScrollRunnable implements Runnable {

    public final int mode;
    public final ReferralActivity activity;

    public ReferralScrollRunnable(ReferralActivity referralActivity, int i) {
        this.mode = i;
        this.activity = referralActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ReferralActivity referralActivity = this.activity;
                if (((EditText) referralActivity.binding.codeEdit).hasFocus()) {
                    ((NestedScrollView) referralActivity.binding.scrollView).post(new ReferralScrollRunnable(referralActivity, 2));
                    return;
                }
                return;
            case 1:
                this.activity.binding.copyStatus.setText(2131952387);
                return;
            default:
                ReferralActivity referralActivity2 = this.activity;
                // Computes the scrollY that puts the invite section's bottom 16 dp above the
                // viewport's bottom. For example, bottom 1200 px, height 800 px and density 2 give
                // 1200 - 800 + 32 = 432.
                int bottom = (referralActivity2.binding.inviteSection.getBottom() - ((NestedScrollView) referralActivity2.binding.scrollView).getHeight()) + Math.round(16 * referralActivity2.getResources().getDisplayMetrics().density);
                // Only scrolls downward; if the view is already at or past the target, nothing
                // moves.
                if (bottom > ((NestedScrollView) referralActivity2.binding.scrollView).getScrollY()) {
                    NestedScrollView nestedScrollView = (NestedScrollView) referralActivity2.binding.scrollView;
                    // The x delta brings the horizontal scroll back to 0, while y moves by the
                    // remaining distance to the target.
                    nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), bottom - nestedScrollView.getScrollY());
                }
        }
    }
}
