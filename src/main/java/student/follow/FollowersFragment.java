/*
 * Shows a paged list of the students who follow the student named by the "student_id" argument.
 * onCreateView binds the required views, builds the adapter over the students list, and attaches a
 * PaginationScrollListener and a repository before loading the first page. loadStudents sends a
 * cursor-based request whose results reach two LiveData objects watched by FollowersObserver. One
 * observer appends the page and chooses between the empty panel and the list; the other records
 * whether more pages exist and moves cursorId to the last loaded id. The scroll listener calls
 * loadStudents again at the bottom while hasMore is true and loading is false.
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

public class FollowersFragment extends Fragment {
    public ContentListBinding binding;
    public StudentAdapter adapter;
    public HomeRepository repository;
    /**
     * Set to -1 when the argument is absent. It is also used to build the "own" key that selects
     * the empty-state wording.
     */
    public int studentId;
    /**
     * Compared by FollowersObserver with "own" + studentId. For example, studentId 42 and key
     * "own42" select the message for the viewer's own list.
     */
    public String ownerKey;
    /**
     * Grows across pages and is never cleared here. It is handed to the adapter, and the observers
     * call notifyDataSetChanged after adding to it.
     */
    public final ArrayList<Student> students = new ArrayList<>();
    /**
     * Id of the last loaded student. 0 means no page has been recorded yet, and it makes
     * loadStudents send a null cursor.
     */
    public long cursorId = 0;
    /**
     * Set from the server's flag by FollowersObserver. Once it is false, the scroll listener stops
     * requesting pages.
     */
    public boolean hasMore = true;
    /**
     * True from loadStudents until a page result arrives, so the scroll listener does not start a
     * second request in the meantime.
     */
    public boolean loading = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, studentId stays 0 and ownerKey stays null here. onCreateView
        // overwrites both anyway.
        if (getArguments() != null) {
            studentId = getArguments().getInt("student_id", -1);
            ownerKey = getArguments().getString("name", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558496, container, false);

        // Bind the child views, reporting the first one that is missing
        int missingId = 2131361879;
        // Each branch updates missingId before its lookup, so falling through to the throw names
        // the view whose lookup returned null. The image view must be present but is not kept in
        // the binding.
        LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findChildViewById(view, 2131361879);
        if (animationView != null) {
            missingId = 2131362221;
            if ((ImageView) ViewFinder.findChildViewById(view, 2131362221) != null) {
                missingId = 2131362578;
                RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362578);
                if (contentLayout != null) {
                    missingId = 2131362599;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, 2131362599);
                    if (recyclerView != null) {
                        missingId = 2131362903;
                        TextView emptyText = (TextView) ViewFinder.findChildViewById(view, 2131362903);
                        if (emptyText != null) {
                            binding = new ContentListBinding((RelativeLayout) view, animationView, contentLayout, recyclerView, emptyText);

                            // Read again with defaults of -1 and an empty key. Bundle.getString
                            // with a default never returns null, so ownerKey is safe for the
                            // observers' equals call.
                            studentId = getArguments() != null ? getArguments().getInt("student_id", -1) : -1 ;
                            ownerKey = getArguments() != null ? getArguments().getString("name", "") : "" ;

                            // The adapter gets the students list that the observers fill, and
                            // receives this fragment through a ControllerRef.
                            adapter = new StudentAdapter(requireContext(), students, new ControllerRef(11, this));

                            // Kind 0 makes the listener cast its target to FollowersFragment and
                            // call loadStudents at the bottom of the list.
                            binding.recyclerView.addOnScrollListener(new PaginationScrollListener(0, this));
                            binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                            binding.recyclerView.setAdapter(adapter);
                            AppUtils.addBottomInset(binding.recyclerView);

                            // Has to be created before loadStudents runs, because loadStudents
                            // reads repository.api.
                            repository = new HomeRepository(requireContext());

                            loadStudents();

                            return binding.rootLayout;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns the id into a readable resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final void loadStudents() {
        // Hides the list and plays the loader until FollowersObserver calls showLoading(false).
        showLoading(true);
        loading = true;

        // New LiveData objects for each request, so one request's values never reach another
        // request's observers. The page and the more-pages flag arrive separately.
        LiveData<List<Student>> responseLiveData = new MutableLiveData<>();
        LiveData<Boolean> hasMoreLiveData = new MutableLiveData<>();

        // 0 maps to null, so the first request starts from the beginning. For example, after a
        // page ending with student id 57, the next call sends 57.
        Long targetCursorId = cursorId == 0 ? null : cursorId;

        repository.api.getFollowers(studentId, targetCursorId).enqueue(
                new TaggedHolder(18, responseLiveData, hasMoreLiveData, false)
        );

        // Bound to the view lifecycle owner, so results that arrive after the view is destroyed
        // are not delivered to these observers.
        responseLiveData.observe(this.getViewLifecycleOwner(), new FollowersObserver(this, 0));
        hasMoreLiveData.observe(this.getViewLifecycleOwner(), new FollowersObserver(this, 1));
    }

    public final void showLoading(Boolean status) {

        if (status) {
            // The animation is set, cancelled and played again on each call, so it restarts from
            // its beginning.
            binding.animationView.setAnimation("loading_circle_color.json");
            binding.animationView.cancelAnimation();
            binding.animationView.playAnimation();

            binding.animationView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.animationView.setVisibility(View.GONE);
        }
    }
}
