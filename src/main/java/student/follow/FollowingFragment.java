/*
 * Shows a paged list of the students followed by the student named in the "student_id" argument,
 * fetched with getFollowings. onCreateView binds the required views and wires a StudentAdapter
 * over the students list, a kind-1 PaginationScrollListener and a HomeRepository before requesting
 * the first page. Results come back through two LiveData objects watched by FollowingObserver. It
 * appends rows, picks the empty or list view, updates hasMore and moves cursorId. loadStudents
 * refuses to start while loading is true, so pages are fetched one at a time.
 */
package student.follow;

import app.handlers.ControllerRef;

import app.feed.StudentAdapter;

import views.ViewFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.data.TaggedHolder;
import com.fenlenor.android.model.Student;
import com.fenlenor.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.binding.ContentListBinding;

import app.api.callback.HomeRepository;

public class FollowingFragment extends Fragment {
    /**
     * Created in onCreateView before the first load. loadStudents reads its api, so calling
     * loadStudents earlier would throw a NullPointerException.
     */
    public HomeRepository repository;
    /**
     * Built over students. FollowingObserver and FollowToggleObserver call its notify methods
     * after changing that data.
     */
    public StudentAdapter adapter;
    public ContentListBinding binding;
    public int studentId;
    /**
     * Matched against "own" + studentId to pick the empty-state text for the viewer's own list.
     */
    public String ownerKey;
    /**
     * Stays 0 until FollowingObserver records a non-empty list. loadStudents sends null in place
     * of 0.
     */
    public long cursorId = 0;
    /**
     * Starts true so the first bottom-of-list scroll may load. It becomes false when the server's
     * flag is false or null.
     */
    public boolean hasMore = true;
    /**
     * Guards loadStudents: while it is true, further calls return at once.
     */
    public boolean loading = false;

    /**
     * Grows across pages in arrival order. Its last element supplies the next cursor.
     */
    public final ArrayList<Student> students = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, studentId stays 0 and ownerKey stays null here. onCreateView
        // overwrites both.
        if (getArguments() != null) {
            studentId = getArguments().getInt("student_id", -1);
            ownerKey = getArguments().getString("name", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(2131558497, container, false);

        // Bind the child views, reporting the first one that is missing
        int missingId = 2131361879;
        // missingId always names the view being looked up, so the throw at the end reports the one
        // that came back null. The image view is required but is not kept in the binding.
        LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findChildViewById(root, 2131361879);
        if (animationView != null) {
            missingId = 2131362221;
            if ((ImageView) ViewFinder.findChildViewById(root, 2131362221) != null) {
                missingId = 2131362578;
                RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(root, 2131362578);
                if (contentLayout != null) {
                    missingId = 2131362599;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, 2131362599);
                    if (recyclerView != null) {
                        missingId = 2131362903;
                        TextView emptyText = (TextView) ViewFinder.findChildViewById(root, 2131362903);
                        if (emptyText != null) {
                            binding = new ContentListBinding((RelativeLayout) root, animationView, contentLayout, recyclerView, emptyText);

                            // Defaults of -1 and an empty key mean ownerKey is never null when
                            // FollowingObserver calls equals on it.
                            studentId = getArguments() != null ? getArguments().getInt("student_id", -1) : -1;
                            ownerKey = getArguments() != null ? getArguments().getString("name", "") : "";

                            // ControllerRef carries this fragment to the adapter. The students
                            // list passed here is the one the observers fill.
                            adapter = new StudentAdapter(requireContext(), students, new ControllerRef(12, this));

                            // Kind 1 makes the listener treat its target as a FollowingFragment.
                            binding.recyclerView.addOnScrollListener(new PaginationScrollListener(1, this));
                            binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                            binding.recyclerView.setAdapter(adapter);
                            AppUtils.addBottomInset(binding.recyclerView);

                            repository = new HomeRepository(requireContext());

                            // The initial load runs with cursorId 0, so no cursor is sent.
                            // Any request from an earlier view lost its observers, so its flag is cleared.
                            loading = false;
                            loadStudents();

                            return binding.rootLayout;
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. The resource name makes the message readable.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    public final void loadStudents() {

        // Without this check, repeated scroll events before a page arrives would send duplicate
        // requests for the same cursor and append that page twice.
        if (loading) return;

        // Cleared only by FollowingObserver once a page result arrives.
        loading = true;
        showLoading(true);

        // New LiveData objects for each request, so observers from an earlier page never see this
        // page's values.
        LiveData<List<Student>> responseLiveData = new MutableLiveData<>();
        LiveData<Boolean> hasMoreLiveData = new MutableLiveData<>();

        // For example, the first load has cursorId 0, so null is sent. After a page ending with
        // student id 57, 57 is sent.
        Long targetCursorId = cursorId == 0 ? null : cursorId;

        repository.api.getFollowings(studentId, targetCursorId).enqueue(new TaggedHolder(18, responseLiveData, hasMoreLiveData, false));

        // Observed through the view lifecycle owner. If the view is destroyed first, no observer
        // clears loading, so onCreateView resets it.
        responseLiveData.observe(this.getViewLifecycleOwner(), new FollowingObserver(this, 0));
        hasMoreLiveData.observe(this.getViewLifecycleOwner(), new FollowingObserver(this, 1));
    }


    public final void showLoading(Boolean status) {

        if (status) {
            // Reloaded and restarted on each call so the animation plays from its beginning.
            binding.animationView.setAnimation("loading_circle_color.json");
            binding.animationView.cancelAnimation();
            binding.animationView.playAnimation();

            binding.animationView.setVisibility(View.VISIBLE);
            // The list is hidden during every load, later pages included.
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.animationView.setVisibility(View.GONE);
        }
    }
}
