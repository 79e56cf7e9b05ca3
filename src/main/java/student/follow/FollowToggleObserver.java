/*
 * Reacts to the outcome of a follow or unfollow request for one student shown in a list. On a true
 * result it inverts that student's following flag in place and asks the owning fragment's adapter
 * to redraw the row at the stored position. The kind sets the fragment's type: 0 casts it to
 * FollowersFragment and any other value casts it to FollowingFragment.
 */
package student.follow;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.fenlenor.android.model.Student;

// Flips the student's follow state once the server confirms the toggle.
public final class FollowToggleObserver implements Observer {
    public final Fragment fragment;
    public final Student student;
    /**
     * Adapter position of the student's row. It is passed unchanged to notifyItemChanged, so it
     * has to still match that row when the result arrives.
     */
    public final int position;
    /**
     * Chooses the cast in onChanged. If the fragment is not of the type the kind expects, a
     * ClassCastException is thrown when a result arrives.
     */
    public final int kind;

    public FollowToggleObserver(Fragment fragment, Student student, int position, int i) {
        this.kind = i;
        this.fragment = fragment;
        this.student = student;
        this.position = position;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                Boolean succeeded = (Boolean) value;
                FollowersFragment followersFragment = (FollowersFragment) this.fragment;
                // A null or false result leaves both the flag and the row untouched, so the row
                // keeps showing the state from before the request.
                if (succeeded == null || !succeeded.booleanValue()) {
                    return;
                }
                Student student = this.student;
                // Toggles the flag rather than setting it, so true becomes false. A second true
                // emission would flip it back.
                student.setIs_following(!student.isIs_following());
                followersFragment.adapter.notifyItemChanged(this.position);
                return;
            default:
                Boolean toggled = (Boolean) value;
                FollowingFragment followingFragment = (FollowingFragment) this.fragment;
                if (toggled == null || !toggled.booleanValue()) {
                    return;
                }
                Student followedStudent = this.student;
                followedStudent.setIs_following(!followedStudent.isIs_following());
                followingFragment.adapter.notifyItemChanged(this.position);
                return;
        }
    }
}
