/*
 * Handles two clicks on the support conversation screen, chosen by mode. Mode 0 goes back through
 * the OnBackPressedDispatcher, and any other mode sends the typed message. Sending trims the
 * input, ignores empty text, disables the send button and posts the message for the current ticket
 * asynchronously. MessageSendCallback handles the reply.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;

import com.fenlenor.android.view.activity.SupportConversationActivity;

import java.util.Collections;

public final class SupportSendClickListener implements View.OnClickListener {
   public final int mode;
   public final SupportConversationActivity activity;

   public SupportSendClickListener(SupportConversationActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SupportConversationActivity activity = this.activity;
      if (this.mode != 0) {
         String message = ((EditText)activity.binding.messageInput).getText().toString().trim();
         // Input made only of whitespace trims to empty and is dropped, and the button stays
         // enabled.
         if (message.isEmpty()) {
            return;
         }

         // The button is disabled before the request goes out, so a second tap cannot send again
         // while it stays disabled.
         activity.binding.sendButton.setEnabled(false);
         activity.api.postSupportMessage(activity.ticketId, Collections.singletonMap("message", message)).enqueue(new MessageSendCallback(activity));
      } else {
         int unset = SupportConversationActivity.UNSET;
         activity.getOnBackPressedDispatcher().onBackPressed();
      }

   }
}
