package app.feed;

import com.fenlenor.android.view.activity.FollowActivity;

/**
 * Pager adapter for FollowActivity with a fixed number of pages.
 */
public final class FollowPagerAdapter extends androidx.viewpager2.adapter.d_2 {

	public final int position;
	public final String tag;

    public FollowPagerAdapter(FollowActivity activity, int position, String tag) {
        super(activity);
        this.position = position;
        this.tag = tag;
    }

    @Override
    public int getItemCount() {
        // Always two pages.
        return 2; // Number of fragments
    }
}
