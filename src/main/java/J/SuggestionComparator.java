/*
 * Sorts suggestion rows by is_following, then by display_name, so a sorted list groups unfollowed
 * rows first, each group in name order.
 */
package J;

import com.fenlenor.android.model.SuggestionItem;

import java.util.Comparator;

/**
 * Orders suggestion rows; kind selects the order. Kind 8 (contacts on the app): people not yet
 * followed come first, since they are the ones to act on, then by display name.
 */
public final class SuggestionComparator implements Comparator<SuggestionItem> {
    public final int kind;

    public SuggestionComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(SuggestionItem a, SuggestionItem b) {
        // Boolean.compare orders false before true, so an unfollowed a against a followed b
        // returns -1.
        int byFollowing = Boolean.compare(a.is_following, b.is_following);
        if (byFollowing != 0) return byFollowing;
        // A missing name sorts after every named row.
        if (a.display_name == null) return b.display_name == null ? 0 : 1;
        if (b.display_name == null) return -1;
        return a.display_name.compareTo(b.display_name);
    }
}
