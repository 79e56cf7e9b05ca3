package app.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.R;

import java.util.WeakHashMap;

import compat.ElevationHelper;
import compat.TagStore;
import recycler.ItemHolder;
import recycler.SwipeTouchCallback;

// Swipe-to-delete for notification cards: paints the revealed background and icon
// and lifts the swiped row above its neighbours.
public final class SwipeDeleteCallback extends SwipeTouchCallback {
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
        // Reset the base class's cached value.
        this.cachedValue = -1;
    }

    @Override public final int getMovementFlags(ItemHolder viewHolder) {
        final int p = viewHolder.getPosition();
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

    @Override public final void drawSwipe(Canvas c, RecyclerView rv,
                                          ItemHolder vh, float dx, float dy,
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
        final View iv = vh.itemView;
        // Lift the swiped row above its siblings once, keeping its original elevation in a tag.
        if (shouldDraw && iv.getTag(R.id.home_swipe_base_elevation) == null) {
            final WeakHashMap viewMap = TagStore.viewMap;
            final Float original = ElevationHelper.getElevation(iv);
            float max = 0f;
            final int siblings = rv.getChildCount();
            for (int i = 0; i < siblings; i++) {
                final View sibling = rv.getChildAt(i);
                if (sibling == iv) continue;
                final WeakHashMap siblingViewMap = TagStore.viewMap;
                final float e = ElevationHelper.getElevation(sibling);
                if (e > max) max = e;
            }
            // One more than the highest sibling elevation keeps the swiped row drawn on top of
            // every other visible child.
            ElevationHelper.setElevation(iv, max + 1f);
            iv.setTag(R.id.home_swipe_base_elevation, original);
        }
        // The row follows the finger by translation only; its layout position is left unchanged.
        iv.setTranslationX(dx);
        iv.setTranslationY(dy);
    }
}
