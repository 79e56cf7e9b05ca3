/*
 * Observes LiveData values and switches on kind to update one of two follow screens. Kind 0 gets a
 * suggestion list for FollowActivity: a non-empty list shows the container and installs a new card
 * adapter, and a null or empty list hides it. Any other kind gets the Boolean result of a follow
 * request for one suggestion row. The row is then kept and marked, or removed, or a failure toast
 * is shown. Owner, holder and payload are cast per kind, as in the constructor order.
 */
package app.handlers;

import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.bindings.FollowBinding;
import app.feed.SuggestionAdapter;
import app.feed.SuggestionCardAdapter;
import app.feed.SuggestionHolder;
import app.api.callback.HomeRepository;
import app.toast.MessageToaster;

import com.fenlenor.android.model.SuggestionItem;
import com.fenlenor.android.view.activity.FollowActivity;

import java.util.List;

public final class LiveDataObserver implements Observer {
        public final int kind;

        public final Object holder;

        public final Object owner;

        public final Object payload;

    public LiveDataObserver(Object owner, Object holder, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onChanged(Object value) {
        Object holder = this.holder, payload = this.payload, owner = this.owner;
        switch (kind) {
            case 0:
                List list = (List) value;
                FollowActivity followActivity = (FollowActivity) owner;
                FollowBinding listBinding = (FollowBinding) holder;
                // Null and empty lists take the same path; 0 is View.VISIBLE and 8 is View.GONE.
                if (list != null && !list.isEmpty()) {
                    ((LinearLayout) listBinding.container).setVisibility(0);
                    // Each emission builds a new adapter over the new list and replaces the
                    // previous one, instead of updating it.
                    SuggestionCardAdapter cardAdapter = new SuggestionCardAdapter(followActivity, list, (HomeRepository) payload);
                    ((RecyclerView) listBinding.recycler).setAdapter(cardAdapter);
                } else {
                    ((LinearLayout) listBinding.container).setVisibility(8);
                }
                return;
            default:
                Boolean bool = (Boolean) value;
                SuggestionAdapter adapter = (SuggestionAdapter) owner;
                SuggestionHolder viewHolder = (SuggestionHolder) holder;
                // Re-enabled on success and on failure alike.
                viewHolder.followButton.setEnabled(true);
                // Boolean.TRUE.equals counts a null value as failure.
                if (Boolean.TRUE.equals(bool)) {
                    // -1 is RecyclerView.NO_POSITION, meaning the row is no longer bound, and then
                    // the items list is left unchanged.
                    int pos = viewHolder.getBindingAdapterPosition();
                    // With a source the item stays and is shown as followed, otherwise it is removed
                    if (pos != -1 && adapter.source != null) {
                        SuggestionItem item = (SuggestionItem) payload;
                        item.is_following = true;
                        // The item keeps its place and is shown as followed, with the adapter's
                        // source as its secondary reason. notifyItemChanged redraws that one row.
                        item.secondary_reason = adapter.source;
                        adapter.notifyItemChanged(pos);
                        return;
                    }
                    if (pos != -1) {
                        // The list is changed before the adapter is told. For example, with pos 3,
                        // index 3 is removed and later rows move up by one.
                        adapter.items.remove(pos);
                        adapter.notifyItemRangeRemoved(pos, 1);
                    }
                } else {
                    // The item and the list are left as they were; only a fixed error message is
                    // shown.
                    new MessageToaster(adapter.activity, "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646", 0, 4).show();
                }
                return;
        }
    }

}
