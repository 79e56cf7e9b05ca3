/*
 * Applies the two results of a followers request to a FollowersFragment. A page is appended to the
 * students list and decides between the list and an empty-state panel. The flag is stored as
 * hasMore, and the fragment's cursorId moves to the last loaded student's id. The fragment's
 * loadStudents and PaginationScrollListener read these fields to decide the next request.
 */
package student.follow;

import androidx.lifecycle.Observer;

import com.fenlenor.android.model.Student;

import java.util.ArrayList;
import java.util.List;

// Kind 0 receives a loaded page of followers, any other kind the "has more pages" flag.
public final class FollowersObserver implements Observer {
    public final int kind;
    public final FollowersFragment fragment;

    public FollowersObserver(FollowersFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object response) {
        switch (this.kind) {
            case 0:
                List list = (List) response;
                ArrayList students = this.fragment.students;
                // A null page adds nothing, but the rest still runs and clears loading, so the
                // scroll listener may try again.
                if (list != null) {
                    students.addAll(list);
                    this.fragment.adapter.notifyDataSetChanged();
                }
                if (students.isEmpty()) {
                    // The wording depends on whether ownerKey equals "own" followed by studentId.
                    // For example, studentId 42 with key "own42" gets the first message and any
                    // other key the second.
                    if (this.fragment.ownerKey.equals("own" + this.fragment.studentId)) {
                        this.fragment.binding.emptyText.setText("هنوز کسی دنبالت نمی\u200cکند.");
                    } else {
                        this.fragment.binding.emptyText.setText("هنوز کسی دنبالش نمی\u200cکند.");
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE, so the empty panel takes the list's
                    // place.
                    this.fragment.binding.contentLayout.setVisibility(0);
                    this.fragment.binding.recyclerView.setVisibility(8);
                } else {
                    this.fragment.binding.contentLayout.setVisibility(8);
                    this.fragment.binding.recyclerView.setVisibility(0);
                }
                this.fragment.showLoading(Boolean.FALSE);
                // Cleared after the page is applied, so the next page can be requested.
                this.fragment.loading = false;
                return;
            default:
                Boolean hasMoreValue = (Boolean) response;
                FollowersFragment followersFragment = this.fragment;
                // A null flag counts as no more pages, which stops further scroll-triggered loads.
                boolean hasMore = false;
                if (hasMoreValue != null) {
                    if (hasMoreValue.booleanValue()) {
                        hasMore = true;
                    }
                }
                followersFragment.hasMore = hasMore;
                ArrayList loadedStudents = this.fragment.students;
                if (!loadedStudents.isEmpty()) {
                    // The cursor becomes the id of the last student held, so the next request
                    // continues after it. An empty list keeps the old cursor.
                    this.fragment.cursorId = ((Student) loadedStudents.get(loadedStudents.size() - 1)).getId();
                    return;
                }
                return;
        }
    }
}
