/*
 * Shows the user's own profile. It reads a back button flag from the arguments, fetches the
 * profile on each view creation and drives the screen through three LiveData fields.
 * ProfileCallback receives the suggestions, loading and stats LiveData, and observers tied to the
 * view lifecycle react to each one. The flag chooses between a standalone layout, with a back
 * button and top inset, and a tab layout with an action button; it is also reported in the view
 * event.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.callback.HomeRepository;
import app.api.callback.ProfileCallback;
import app.binding.ProfileBinding;
import app.feed.SuggestionCardAdapter;
import app.handlers.ListenerRegistry;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ProfileFragment extends Fragment {

    /**
     * Replaced on each onCreateView; methods that touch views depend on that having run.
     */
    public ProfileBinding binding;
    public HomeRepository repository;
    /**
     * Filled by ProfileCallback and observed by ProfileObserver kind 1.
     */
    public final MutableLiveData suggestions = new MutableLiveData();
    public final MutableLiveData stats = new MutableLiveData();
    /**
     * Stays false when there are no arguments, so the standalone layout needs newInstance with
     * true.
     */
    public boolean showBackButton = false;
    public final ArrayList pendingItems = new ArrayList<>();
    public final ArrayList recentItems = new ArrayList<>();
    public final ArrayList selectedItems = new ArrayList<>();
    public final MutableLiveData loading = new MutableLiveData();

    /**
     * The flag goes into the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static ProfileFragment newInstance(boolean showBackButton) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_back", showBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the repository exists before onCreateView enqueues the request.
        repository = new HomeRepository(requireContext());
        if (getArguments() != null) {
            showBackButton = getArguments().getBoolean("show_back", false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = ProfileBinding.inflate(inflater, container, false);
        Telemetry.reportEvent("profile_viewed", Telemetry.mapOf(
                "profile_type", "self", "entry_point",
                showBackButton ? "standalone" : "main_tab"));

        if (showBackButton) {
            binding.backButton.setVisibility(View.VISIBLE);
            binding.backButton.setOnClickListener(new ActionClickListener(this, 0));
            AppUtils.addTopInset(binding.topBar);
        } else {
            binding.backButton.setVisibility(View.GONE);
        }

        // Standalone mode hides the tab action button, while tab mode wires it to
        // ActionClickListener kind 2.
        if (showBackButton) {
            binding.tabActionButton.setVisibility(View.GONE);
        } else {
            binding.tabActionButton.setOnClickListener(new ActionClickListener(this, 2));
        }

        // The back callback is bound to the view lifecycle owner, so it is removed when the view
        // is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new ListenerRegistry(5, this));
        // Set before observers are added; LiveData hands the latest value to each observer when it
        // becomes active, so this value is not lost.
        loading.setValue(true);
        // Every new view issues a fresh profile request.
        Call call = repository.api.getProfileMe();
        call.enqueue(new ProfileCallback(repository, suggestions, loading, stats));

        suggestions.observe(getViewLifecycleOwner(), new ProfileObserver(this, 1));

        stats.observe(getViewLifecycleOwner(), new ProfileObserver(this, 2));
        loading.observe(getViewLifecycleOwner(), new ProfileObserver(this, 3));

        binding.suggestionsList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        AppUtils.addBottomInset(binding.scrollView);

        return binding.getRoot();
    }

    /** Hides the whole section when there's nobody yet to suggest, and reports the count shown. */
    public final void showSuggestions(List people) {
        // An empty list returns before the analytics event, so only non-empty suggestion lists are
        // reported; a null list throws here.
        if (people.isEmpty()) {
            binding.suggestionsList.setVisibility(View.GONE);
            binding.suggestionsTitle.setVisibility(View.GONE);
            binding.suggestionsAction.setVisibility(View.GONE);
            return;
        }
        binding.suggestionsTitle.setVisibility(View.VISIBLE);
        binding.suggestionsList.setVisibility(View.VISIBLE);
        binding.suggestionsAction.setVisibility(View.VISIBLE);
        Telemetry.reportEvent("follow_suggestions_shown", Telemetry.mapOf(
                "suggestion_count", people.size(), "surface", "profile"));
        // A new adapter is built on each call and replaces any previous one.
        binding.suggestionsAction.setOnClickListener(new ActionClickListener(this, 1));
        SuggestionCardAdapter adapter = new SuggestionCardAdapter(requireContext(), people, repository);
        binding.suggestionsList.setAdapter(adapter);
    }

}
