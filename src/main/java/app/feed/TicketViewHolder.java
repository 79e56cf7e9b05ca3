/*
 * Keeps a ticket row's binding and passes its LinearLayout root to ViewHolder as the item view, so
 * itemView and binding.root are the same view.
 */
package app.feed;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import rows.TicketItemBinding;

/** کارت تیکت پشتیبانی */
public final class TicketViewHolder extends ViewHolder {
    public final TicketItemBinding binding;
    public TicketViewHolder(TicketItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
