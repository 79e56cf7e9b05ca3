/*
 * Shows support tickets in a RecyclerView, each row with a subject, a colored status line with
 * message count, and a shortened last-activity time. It binds straight from the list given to the
 * constructor, without copying or diffing. Each row's click goes to a ClickHandler built from this
 * adapter and the ticket.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.handlers.ClickHandler;
import app.handlers.ControllerRef;

import com.fenlenor.android.R;
import com.fenlenor.android.model.SupportModels;

import androidx.core.content.ContextCompat;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import rows.TicketItemBinding;
import views.ViewFinder;

public final class TicketAdapter extends Adapter {

    /**
     * Held as passed, so getItemCount and binding read the caller's list as it stands at that
     * moment.
     */
    public final List<SupportModels.Ticket> tickets;
    public final ControllerRef listener;

    public TicketAdapter(List<SupportModels.Ticket> tickets, ControllerRef listener) {
        this.tickets = tickets;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticket_item, parent, false);
        // شناسه نمایی که در صورت نبودن در پیام خطا می‌آید
        int missingId = 2131362032;
        TextView dateView = (TextView) ViewFinder.find(v, 2131362032);
        if (dateView != null) {
            missingId = 2131362714;
            TextView statusView = (TextView) ViewFinder.find(v, 2131362714);
            if (statusView != null) {
                missingId = 2131362722;
                TextView subjectView = (TextView) ViewFinder.find(v, 2131362722);
                if (subjectView != null) {
                    LinearLayout root = (LinearLayout) v;
                    TicketItemBinding binding = new TicketItemBinding(root, dateView, statusView, subjectView);
                    return new TicketViewHolder(binding);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(ViewHolder rawHolder, int position) {
        TicketViewHolder holder = (TicketViewHolder) rawHolder;
        SupportModels.Ticket ticket = tickets.get(position);
        TicketItemBinding b = holder.binding;

        ((TextView) b.subjectText).setText(ticket.subject);

        // وضعیت و تعداد پیام
        StringBuilder status = new StringBuilder();
        String stateCode = ticket.status;
        // Known state codes get fixed labels, and null gets its own label. Any other code is shown
        // as raw text.
        if ("waiting_admin".equals(stateCode) || "open".equals(stateCode)) {
            status.append("\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u0628\u0631\u0631\u0633\u06cc");
        } else if ("waiting_user".equals(stateCode)) {
            status.append("\u067e\u0627\u0633\u062e \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0622\u0645\u0627\u062f\u0647 \u0627\u0633\u062a");
        } else if ("resolved".equals(stateCode)) {
            status.append("\u062d\u0644\u200c\u0634\u062f\u0647");
        } else if ("closed".equals(stateCode)) {
            status.append("\u0628\u0633\u062a\u0647");
        } else if (stateCode == null) {
            status.append("\u0648\u0636\u0639\u06cc\u062a \u0646\u0627\u0645\u0634\u062e\u0635");
        } else {
            status.append(stateCode);
        }
        // A bullet separator and the message count always follow the status label.
        status.append("  \u2022  ").append(ticket.message_count).append(" \u067e\u06cc\u0627\u0645");

        ((TextView) b.statusText).setText(status.toString());
        Context context = holder.itemView.getContext();
        // The color is chosen separately from the label. Open and waiting_admin share pink,
        // waiting_user is orange and resolved is green. Closed, null and unknown codes use the
        // hint color.
        int statusColor = ContextCompat.getColor(
                context,
                "waiting_admin".equals(stateCode) ? R.color.pink
                : "open".equals(stateCode) ? R.color.pink
                : "waiting_user".equals(stateCode) ? R.color.orange
                : "resolved".equals(stateCode) ? R.color.green
                : R.color.hint);
        ((TextView) b.statusText).setTextColor(statusColor);

        // Swaps every T for a space and keeps at most 16 characters, so a value shaped
        // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm. Shorter strings are kept whole, and null
        // shows as empty.
        String dateStr = ticket.last_activity_at != null
                ? ticket.last_activity_at.replace('T', ' ').substring(0, Math.min(16, ticket.last_activity_at.length()))
                : "";
        ((TextView) b.dateText).setText(dateStr);

        ((LinearLayout) b.root).setOnClickListener(new ClickHandler(this, 10, ticket));
    }

    @Override
    public int getItemCount() { return tickets.size(); }
}
