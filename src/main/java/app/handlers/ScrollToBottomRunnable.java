/*
 * Scrolls the support conversation's ScrollView to the bottom. Mode 0 posts a mode 1 copy to the
 * ScrollView's message queue, so the scroll runs on a later pass. Any other mode calls
 * fullScroll(130), where 130 is View.FOCUS_DOWN.
 */
package app.handlers;

import android.widget.ScrollView;

import com.fenlenor.android.view.activity.SupportConversationActivity;

public final class ScrollToBottomRunnable implements Runnable {
   public final int mode;
   public final SupportConversationActivity activity;

   public ScrollToBottomRunnable(SupportConversationActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         SupportConversationActivity activity = this.activity;
         ((ScrollView)activity.binding.scrollView).post(new ScrollToBottomRunnable(activity, 1));
         return;
      case 1:
         ((ScrollView)this.activity.binding.scrollView).fullScroll(130);
         return;
      default:
         ((ScrollView)this.activity.binding.scrollView).fullScroll(130);
      }
   }
}
