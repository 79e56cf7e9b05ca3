/*
 * Holds the root layout and the three text views of one support-ticket row, stored as passed. The
 * caller must keep the TextView arguments in order, since all three share a type.
 */
package rows;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of one support-ticket row (ticket_item), found by the caller. */
public final class TicketItemBinding {
    public final LinearLayout root;
    public final TextView dateText;
    public final TextView statusText;
    public final TextView subjectText;

    public TicketItemBinding(LinearLayout root, TextView dateText, TextView statusText, TextView subjectText) {
        this.root = root;
        this.dateText = dateText;
        this.statusText = statusText;
        this.subjectText = subjectText;
    }
}
