package app.feed;

import android.widget.LinearLayout;

import lists.ItemHolder;
import rows.TicketItemBinding;

/** کارت تیکت پشتیبانی */
public final class TicketViewHolder extends ItemHolder {
    public final TicketItemBinding binding;
    public TicketViewHolder(TicketItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
