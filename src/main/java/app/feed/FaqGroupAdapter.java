/*
 * Shows FAQ groups, each row a title over a nested RecyclerView that gets its own mode-0
 * FaqAdapter. The nested list's tag stores the group it was last bound to. Rebinding the same
 * group therefore keeps the existing child adapter and its expanded row, while a different group
 * gets a new adapter.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.fenlenor.android.R;
import com.fenlenor.android.model.FaqGroup;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.List;

public final class FaqGroupAdapter extends Adapter {

    /**
     * Holds FaqGroup objects; each group's faqs list reference goes straight into its child
     * adapter.
     */
    public final List groups;
    public final Context context;

    public FaqGroupAdapter(Context context, List groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558532, parent, false);
        FaqGroupHolder holder = new FaqGroupHolder(view);
        holder.titleView = view.findViewById(R.id.faqGroupTitle);
        holder.faqList = view.findViewById(R.id.faqGroupList);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        FaqGroupHolder holder = (FaqGroupHolder) h;
        FaqGroup group = (FaqGroup) groups.get(position);
        holder.titleView.setText(group.title);

        // A recycled holder gets a new adapter when it is bound to a different group.
        if (holder.faqList.getAdapter() == null || holder.faqList.getTag() != group) {
            // The group's position becomes the child cacheKey; for example, the third group gets
            // "2". Mode 0 never reads it.
            String cacheKey = String.valueOf(position);
	        FaqAdapter faqAdapter = new FaqAdapter(
		        context,
                group.faqs,
		        cacheKey
	        );
            // A fresh LinearLayoutManager is attached with each new child adapter.
            holder.faqList.setLayoutManager(new LinearLayoutManager(context));
            holder.faqList.setAdapter(faqAdapter);
            holder.faqList.setTag(group);

            // This guard keeps a recycled list from stacking another divider each time it switches
            // group; 1 is the vertical orientation.
            if (holder.faqList.getItemDecorationCount() == 0) {
                holder.faqList.addItemDecoration(new DividerItemDecoration(context, 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
