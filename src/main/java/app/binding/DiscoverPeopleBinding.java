/*
 * Resolves the views of the people discovery screen once from an inflated root into final fields.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

/** Views of the people discovery screen, activity_discover_people. */
public final class DiscoverPeopleBinding {
    public final View root;
    public final ImageView backButton;
    public final EditText searchInput;
    public final TextView contactsButton;
    public final ShimmerFrameLayout shimmerLayout;
    public final ProgressBar progressBar;
    /**
     * The list shows rows only after the screen sets an adapter and a layout manager; the binding
     * sets neither.
     */
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    /**
     * Each findViewById searches root and its descendants; a missing id leaves its field null, and
     * a layout type that does not match a field's type throws ClassCastException during
     * construction.
     */
    public DiscoverPeopleBinding(View root) {
        this.root = root;
        backButton = root.findViewById(com.fenlenor.android.R.id.discoverBack);
        searchInput = root.findViewById(com.fenlenor.android.R.id.discoverSearch);
        contactsButton = root.findViewById(com.fenlenor.android.R.id.discoverContacts);
        shimmerLayout = root.findViewById(com.fenlenor.android.R.id.discoverShimmer);
        progressBar = root.findViewById(com.fenlenor.android.R.id.discoverProgress);
        recyclerView = root.findViewById(com.fenlenor.android.R.id.discoverList);
        emptyText = root.findViewById(com.fenlenor.android.R.id.discoverEmpty);
    }
}
