package app.feed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fenlenor.android.view.activity.FollowActivity;

import student.follow.FollowersFragment;
import student.follow.FollowingFragment;

/**
 * Pager adapter for FollowActivity with a fixed number of pages.
 */
public final class FollowPagerAdapter extends FragmentStateAdapter {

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

    /** Page 0 lists the student's followers, page 1 the students they follow. */
    @Override
    public Fragment createFragment(int page) {
        Fragment fragment = page == 0 ? new FollowersFragment() : new FollowingFragment();
        Bundle args = new Bundle();
        // position holds the student id FollowActivity passes, tag its "name" extra.
        args.putInt("student_id", position);
        args.putString("name", tag);
        fragment.setArguments(args);
        return fragment;
    }
}
