/*
 * FaqFragment attaches this listener to its request and tickets cards. Each click starts the
 * matching activity from the fragment's context.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.view.activity.SupportRequestActivity;
import com.fenlenor.android.view.activity.SupportTicketsActivity;

// Opens the support request screen (kind 0) or the support tickets screen.
public final class SupportNavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final FaqFragment fragment;

    public SupportNavigationClickListener(FaqFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                Fragment frag = fragment;
                // requireContext throws IllegalStateException if a click arrives after the
                // fragment detaches.
                Intent intent = new Intent(frag.requireContext(),
                        SupportRequestActivity.class);
                frag.startActivity(intent);
                break;
            }
            // Every kind other than 0 lands here, including the kind 1 that FaqFragment uses for
            // its tickets card.
            default: {
                Fragment frag = fragment;
                Intent intent = new Intent(frag.requireContext(),
                        SupportTicketsActivity.class);
                frag.startActivity(intent);
                break;
            }
        }
    }
}
