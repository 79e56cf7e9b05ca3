/*
 * Builds the FAQ screen. It looks up each required view by id and throws if any is missing, then
 * sets up the list, the two support cards and a looping loading animation, and requests the FAQ
 * categories. FaqCallback is given both LiveData fields. The items are observed by an
 * ObserverDispatcher of kind 8, and errors by a lambda that stops and hides the animation and
 * shows a toast. Both observers use the view's lifecycle owner, so they end when the view is
 * destroyed.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.api.callback.FaqCallback;
import app.api.callback.HomeRepository;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import views.ViewFinder;
import app.handlers.ObserverDispatcher;

// FAQ screen with links to the support request and support tickets screens.
public class FaqFragment extends Fragment {
    public FaqBinding binding;
    public final MutableLiveData errorData;
    public final MutableLiveData itemsData;

    /**
     * Created in onCreateView, so it is null until the first view is built.
     */
    public HomeRepository repository;

    /**
     * The LiveData fields live as long as the fragment, not its view. A recreated view observes
     * them again, and LiveData redelivers the latest value to the new observers.
     */
    public FaqFragment() {
        this.itemsData = new MutableLiveData();
        this.errorData = new MutableLiveData();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        View rootView = inflater.inflate(2131558499, null, false);
        // i always holds the id being looked up, so the exception at the end names the first view
        // not found. For example, if the RecyclerView lookup fails, i is 2131362599.
        int i = 2131361879;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.find(rootView,
                2131361879);
        if (lottieAnimationView != null) {
            i = 2131361974;
            LinearLayout linearLayout = (LinearLayout) ViewFinder.find(rootView, 2131361974);
            if (linearLayout != null) {
                i = 2131361975;
                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.find(rootView, 2131361975);
                if (linearLayout2 != null) {
                    i = 2131362599;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.find(rootView, 2131362599);
                    if (recyclerView != null) {
                        i = 2131362730;
                        NestedScrollView nestedScrollView = (NestedScrollView) ViewFinder.find(rootView, 2131362730);
                        if (nestedScrollView != null) {
                            // The layout's root must be a FrameLayout, or this cast throws
                            // ClassCastException.
                            FrameLayout root = (FrameLayout) rootView;
                            binding = new FaqBinding(root, lottieAnimationView, linearLayout,
                                    linearLayout2, recyclerView, nestedScrollView);
                            repository = new HomeRepository(requireContext());
                            Telemetry.reportEvent("faq_viewed",
                                    Telemetry.mapOf("entry_point", "hamburger_menu"));
                            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed. Nested
                            // scrolling is turned off because the list sits inside the
                            // NestedScrollView, which does the scrolling.
                            binding.faqList.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
                            binding.faqList.setNestedScrollingEnabled(false);
                            // SupportNavigationClickListener kind 0 opens the support request
                            // screen, and kind 1 opens the tickets screen.
                            binding.requestCard
                                    .setOnClickListener(new SupportNavigationClickListener(this, 0));
                            binding.ticketsCard
                                    .setOnClickListener(new SupportNavigationClickListener(this, 1));
                            // getViewLifecycleOwner ties both observers to this view, so they are
                            // removed when the view is destroyed even while the fragment stays.
                            LifecycleOwner owner = getViewLifecycleOwner();
                            ObserverDispatcher newBinder = new ObserverDispatcher(
                                    8, this);
                            itemsData.observe(owner, newBinder);
                            // A failed load stops the loading animation and shows the callback's
                            // message.
                            Observer<String> observer = error -> {
                                binding.loadingView.cancelAnimation();
                                binding.loadingView.setVisibility(View.GONE);
                                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show();
                            };
                            errorData.observe(owner, observer);
                            // The fragment sees the reply only through the two LiveData fields
                            // passed to FaqCallback.
                            FaqCallback callback = new FaqCallback(repository, itemsData, errorData);
                            repository.api.getFaqCategories().enqueue(callback);
                            binding.loadingView.setAnimation(
                                    "loading_circle_color.json");
                            // INFINITE keeps the animation looping. In this file, only the error
                            // observer cancels and hides it.
                            binding.loadingView.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
                            binding.loadingView.playAnimation();
                            binding.loadingView.setVisibility(View.VISIBLE);
                            // Play the loading animation in reverse.
                            binding.loadingView.reverseAnimationSpeed();
                            AppUtils.addBottomInset(binding.scrollView);
                            return binding.root;
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. getResourceName turns the id in i into its
        // resource name for the message.
        String message = "Missing required view with ID: ".concat(rootView
                .getResources().getResourceName(i));
        throw new NullPointerException(message);
    }
}
