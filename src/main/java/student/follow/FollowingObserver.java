/*
 * Carries the results of a followings request into a FollowingFragment. For a page it appends the
 * students, notifies the adapter, shows either the empty-state panel or the list, hides the loader
 * and clears loading. For the flag it stores hasMore and sets cursorId to the id of the last
 * student in the list. The fragment's loadStudents and the PaginationScrollListener read those
 * fields to decide whether to request another page and from which cursor.
 */
package student.follow;

import androidx.lifecycle.Observer;

import com.fenlenor.android.model.Student;

import java.util.ArrayList;
import java.util.List;

// Kind 0 receives a loaded page of followed students, any other kind the "has more pages" flag.
public final class FollowingObserver implements Observer {
    public final int kind;
    public final FollowingFragment fragment;

    public FollowingObserver(FollowingFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object response) {
        switch (this.kind) {
            case 0:
                List list = (List) response;
                ArrayList students = this.fragment.students;
                // A null page leaves the list unchanged but still finishes the load, so loading
                // does not stay true.
                if (list != null) {
                    students.addAll(list);
                    this.fragment.adapter.notifyDataSetChanged();
                }
                if (students.isEmpty()) {
                    // The text depends on whether ownerKey equals "own" + studentId. For example,
                    // studentId 7 with key "own7" selects the first message and anything else the
                    // second.
                    if (this.fragment.ownerKey.equals("own" + this.fragment.studentId)) {
                        this.fragment.binding.emptyText.setText("هنوز کسی را دنبال نمی\u200cکنی.");
                    } else {
                        this.fragment.binding.emptyText.setText("هنوز کسی را دنبال نمی\u200cکند.");
                    }
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE.
                    this.fragment.binding.contentLayout.setVisibility(0);
                    this.fragment.binding.recyclerView.setVisibility(8);
                } else {
                    this.fragment.binding.contentLayout.setVisibility(8);
                    this.fragment.binding.recyclerView.setVisibility(0);
                }
                this.fragment.showLoading(Boolean.FALSE);
                // Clearing loading lets loadStudents and the scroll listener start the next page.
                this.fragment.loading = false;
                return;
            default:
                Boolean hasMoreValue = (Boolean) response;
                FollowingFragment followingFragment = this.fragment;
                // A missing flag is read as false, which ends pagination.
                boolean hasMore = false;
                if (hasMoreValue != null) {
                    if (hasMoreValue.booleanValue()) {
                        hasMore = true;
                    }
                }
                followingFragment.hasMore = hasMore;
                ArrayList loadedStudents = this.fragment.students;
                if (!loadedStudents.isEmpty()) {
                    // Takes the last element: ids [3, 9, 14] give cursor 14. With no students, the
                    // cursor keeps its previous value.
                    this.fragment.cursorId = ((Student) loadedStudents.get(loadedStudents.size() - 1)).getId();
                    return;
                }
                return;
        }
    }
}
