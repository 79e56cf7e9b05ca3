/*
 * Click handler for the support tickets screen, with the mode given to the constructor picking the
 * action.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.fenlenor.android.view.activity.SupportRequestActivity;
import com.fenlenor.android.view.activity.SupportTicketsActivity;

/**
 * Mode 0 goes back; any other mode opens a new support request screen.
 */
public final class SupportTicketsClickListener implements View.OnClickListener {

    public final int mode;

    public final SupportTicketsActivity activity;

    @Override
    public final void onClick(View view) {
        SupportTicketsActivity targetActivity = activity;
        switch (mode) {
            case 0: {
                final SupportTicketsActivity activity = targetActivity;
                            // Back goes through the activity's dispatcher, so registered back
                            // callbacks run before the default finish.
                            activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            default: {
                final SupportTicketsActivity activity = targetActivity;
                            // No flags are set, so how the request screen is launched follows that
                            // activity's declared launch mode.
                            activity.startActivity(new Intent(activity, SupportRequestActivity.class));
                return;
            }
        }
    }

    public SupportTicketsClickListener(SupportTicketsActivity supportTicketsActivity, int i) {
        this.mode = i;
        this.activity = supportTicketsActivity;

    }
}
