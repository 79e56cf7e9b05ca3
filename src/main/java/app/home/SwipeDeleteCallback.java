package app.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.R;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.fenlenor.android.model.FeedEntry;

import retrofit2.Call;

// Swipe-to-delete for notification cards: paints the revealed background and icon
// and lifts the swiped row above its neighbours.
public final class SwipeDeleteCallback extends ItemTouchHelper.Callback {
    public final FeedFragment feed;
    public final Paint paint;
    public final Drawable icon;
    public final float cornerRadius;

    public SwipeDeleteCallback(FeedFragment feed, float cornerRadius,
                        Paint paint, Drawable icon) {
        this.feed = feed;
        this.cornerRadius = cornerRadius;
        this.paint = paint;
        this.icon = icon;
    }

    @Override public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int p = viewHolder.getAdapterPosition();
        // Only notification cards can be swiped (8 = swipe right).
        final int dir = p >= 0 && p < feed.feedMessages.size()
                && feed.feedMessages.get(p).isNotif()
                ? 8
                : 0;
        // The same direction is returned in the low byte and shifted up by 8, so both bit groups
        // get the swipe-right flag; a zero direction disables swiping for non-notification rows
        // and out-of-range positions.
        return dir | (dir << 8);
    }

    @Override public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                          RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Takes the swiped notification out of the list at once and asks the server to delete it;
     * DeleteUndoCallback puts it back where it was if the server refuses.
     */
    @Override public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        final int index = viewHolder.getAdapterPosition();
        if (index < 0 || index >= feed.feedMessages.size() || !feed.feedMessages.get(index).isNotif()) return;
        final FeedEntry entry = feed.feedMessages.remove(index);
        final int notifIndex = feed.notifications.indexOf(entry.notif);
        // An item before notificationIndex was already merged into the list, so the merge count
        // drops with it.
        final boolean merged = notifIndex >= 0 && notifIndex < feed.notificationIndex;
        if (notifIndex >= 0) feed.notifications.remove(notifIndex);
        if (merged) feed.notificationIndex--;
        feed.adapter.notifyItemRemoved(index);
        feed.updateEmptyState();
        ((Call) feed.apiService.api.deleteNotification(entry.notif.notification_id)).enqueue(
                new DeleteUndoCallback(feed, feed.currentState, entry, index, notifIndex, entry.notif, merged));
    }

    @Override public final void onChildDraw(Canvas c, RecyclerView rv,
                                          RecyclerView.ViewHolder vh, float dx, float dy,
                                          int actionState, boolean shouldDraw) {
        // Action state 1 is a swipe.
        if (actionState == 1 && dx > 0) {
            final View iv = vh.itemView;
            final RectF bg = new RectF(iv.getLeft(), iv.getTop(),
                    iv.getLeft() + dx, iv.getBottom());
            c.drawRoundRect(bg, cornerRadius, cornerRadius, paint);
            // The icon is only drawn once the card has moved at least 48dp, so a short drag shows
            // just the background.
            if (icon != null && dx >= feed.dpToPx(48)) {
                final int s = (int) feed.dpToPx(24);
                // The icon's left offset is half the leftover width, clamped to 12–28dp; for
                // example, at dx=60dp with a 24dp icon, (60-24)/2 = 18dp.
                final int left = iv.getLeft() + (int) Math.min(feed.dpToPx(28),
                        Math.max(feed.dpToPx(12), (dx - s) / 2f));
                // The icon is centred vertically in the row.
                final int top = iv.getTop() + (iv.getHeight() - s) / 2;
                icon.setBounds(left, top, left + s, top + s);
                icon.draw(c);
            }
        }
        // The default drawing lifts the swiped row above its siblings and moves it with the finger.
        super.onChildDraw(c, rv, vh, dx, dy, actionState, shouldDraw);
    }
}
