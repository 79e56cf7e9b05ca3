/*
 * Builds one chronological list from two sources, a notification inbox and a cursor-paged feed of
 * messages, and shows it in a RecyclerView. onResume clears all paging state, makes a fresh
 * KeyedToggle as currentState and requests the inbox. onInboxLoaded sorts the inbox newest first
 * and starts loadEntries, which merges the next notification with the head of pendingMessages by
 * timestamp and fetches ten more feed messages when the queue runs dry. The toggle's flags drive
 * the footer button and the mark-all-read request. isCurrentState tells work tied to an older
 * toggle or another user apart from the live one.
 */
package app.home;

import views.ViewFinder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.model.FeedEntry;
import com.fenlenor.android.model.FeedMessage;
import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.util.KeyedToggle;
import com.fenlenor.android.util.Telemetry;

import app.api.callback.HomeRepository;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.feed.FeedAdapter;
import app.handlers.ClickHandler2;
import app.handlers.ControllerRef;
import app.handlers.PagingScrollListener;
import androidx.core.content.ContextCompat;
import app.session.StudentSession;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;


public class FeedFragment extends Fragment {

    public FeedBinding binding;
    public HomeRepository apiService;
    public FeedAdapter adapter;

    /**
     * Entries on screen, in display order; the adapter is built on this same list object, so every
     * change here must be followed by the matching notify call.
     */
    public final ArrayList<FeedEntry> feedMessages = new ArrayList<FeedEntry>();
    public final ArrayList<NotificationModels.Item> notifications = new ArrayList<NotificationModels.Item>();
    /**
     * Position of the next notification to merge; notifications are consumed by advancing this
     * index, not by removing them from the list.
     */
    public int notificationIndex = 0;
    /**
     * Feed messages already fetched but not yet shown; loadEntries compares the head with the next
     * notification and polls it once it is added.
     */
    public final ArrayDeque<FeedMessage> pendingMessages = new ArrayDeque<FeedMessage>();
    /**
     * Paging cursor passed to getFeed; null asks for the first page, and onResume resets it to
     * null.
     */
    public String nextCursor = null;

    /**
     * Token for the current load cycle, replaced on every onResume; its enabled, checked, dirty,
     * visible and active flags gate the footer and the mark-read request.
     */
    public KeyedToggle currentState;
    /**
     * Any value above zero makes onInboxLoaded treat the inbox as having unread items; onResume
     * resets it to zero.
     */
    public int pendingCount;
    public boolean hasMoreMessages = true;
    /**
     * Cleared only when both the inbox and the feed have nothing left to add, so it marks the end
     * of the merged list as a whole.
     */
    public boolean hasMoreNotifications = true;
    /**
     * Set before a batch starts and cleared when the batch finishes, so onInboxLoaded does not
     * begin a second batch while one is running or waiting on the network.
     */
    public boolean loadingMore = false;
    /**
     * Becomes true with the first added entry, when the loading view is swapped for the list.
     */
    public boolean contentShown = false;

    /**
     * Succeeds only while the view exists, the fragment is visible, the given toggle is the very
     * instance held in currentState, and its key still matches the signed-in user's key; the
     * reference comparison makes a toggle from an earlier onResume fail.
     */
    public final boolean isCurrentState(KeyedToggle keyedToggle) {
        return binding != null && isVisible() && keyedToggle != null &&
               keyedToggle == currentState && keyedToggle.matchesKey(getCacheKey());
    }

    /**
     * Returns null when not attached to a context; otherwise combines the student id and user id
     * from StudentSession through AppUtils.buildOwnerKey, so the key changes when another user
     * signs in.
     */
    public final String getCacheKey() {
        if (getContext() == null) return null;
        String uuid = StudentSession.getUserId(requireContext());
        int fingerprint = StudentSession.getStudentId(requireContext());
        return AppUtils.buildOwnerKey(fingerprint, uuid);
    }

    /**
     * Static entry point, run with the fragment and the toggle the inbox request was made under; z
     * becomes that toggle's checked flag.
     */
    public static void onInboxLoaded(FeedFragment feedFragment, KeyedToggle keyedToggle, boolean z) {
        // Unread if pendingCount is above zero or any notification has is_read false; for example,
        // three items with one unread gives true.
        boolean hasUnread = feedFragment.pendingCount > 0;
        for (NotificationModels.Item item : feedFragment.notifications) {
            hasUnread |= !item.is_read;
        }
        // A disabled toggle, such as one left by onPause or onDestroyView, keeps its old flags.
        if (keyedToggle.enabled) {
            keyedToggle.checked = z;
            keyedToggle.dirty = hasUnread;
        }
        // Newest notifications first
        Collections.sort(feedFragment.notifications,
                Comparator.comparingLong(new PublishedAtKey()).reversed());
        // loadEntries takes the later timestamp first, so it relies on this descending order; the
        // footer is refreshed here, after the flags change and before any entries are merged.
        feedFragment.updateFooter();
        // The first batch of ten entries starts only for the live toggle, only while more entries
        // remain, and only when no batch is already running.
        if (feedFragment.isCurrentState(feedFragment.currentState) &&
            !feedFragment.loadingMore && feedFragment.hasMoreNotifications) {
            feedFragment.loadingMore = true;
            feedFragment.loadEntries(10);
        }
    }

    /**
     * Flips the like flag and moves likes_count by one in the matching direction: liked false with
     * 5 likes becomes liked true with 6, and a second call goes back to false with 5.
     */
    public static void toggleLike(FeedFragment feedFragment, FeedMessage feedMessage, int i) {
        feedMessage.liked = !feedMessage.liked;
        feedMessage.likes_count += feedMessage.liked ? 1 : -1;
        FeedAdapter adapter = feedFragment.adapter;
        // The adapter is null after onDestroyView; the model change still stands in that case.
        if (adapter != null) {
            // Redraws only item i and passes the LIKE_CHANGED payload, so the row can be rebound
            // with that payload instead of a full rebind.
            adapter.notifyItemRangeChanged(i, 1, "LIKE_CHANGED");
        }
    }

    /**
     * Sends the mark-all-read request when the toggle is live, the list root is shown, and either
     * an entry is on screen or the list is fully loaded. z forces the request even when visible is
     * already set; without z it fires only the first time.
     */
    public final void markReadIfNeeded(boolean z) {
        KeyedToggle keyedToggle = currentState;
        if (isCurrentState(keyedToggle)) {
            String key = getCacheKey();
            boolean topFeedVisible = ((RelativeLayout) binding.root).isShown() &&
                    (contentShown || !hasMoreNotifications);
            // Also requires the toggle to be checked and dirty (unread present), with no request
            // already active.
            if (keyedToggle.matchesKey(key) && topFeedVisible &&
                    keyedToggle.checked && keyedToggle.dirty &&
                    !keyedToggle.active && (!keyedToggle.visible || z)) {
                // The flags are set before enqueueing, so a second call made before the response
                // arrives fails the active check. updateFooter then shows the footer in its active
                // state, with the button disabled.
                keyedToggle.visible = true;
                keyedToggle.active = true;
                updateFooter();
                apiService.api.markAllNotificationsRead().enqueue(new MarkReadCallback(this, keyedToggle));
            }
        }
    }

    public final void updateEmptyState() {
        // Shows the empty layout only when nothing was added and no more entries remain; in every
        // other case the views are left as they are.
        if (feedMessages.isEmpty() && !hasMoreNotifications) {
            ((RelativeLayout) binding.emptyLayout).setVisibility(View.VISIBLE);
            ((RecyclerView) binding.recyclerView).setVisibility(View.GONE);
            ((LottieAnimationView) binding.loadingAnim).setVisibility(View.GONE);
        }
    }

    /**
     * Appends at the end of the list; the insert position is size-1 after the add, for example 4
     * when the list now holds 5 entries.
     */
    public final void addEntry(FeedEntry feedEntry) {
        feedMessages.add(feedEntry);
        FeedAdapter listAdapter = adapter;
        listAdapter.notifyItemRangeInserted(feedMessages.size() - 1, 1);
        // Runs once per load cycle: the first entry hides the loading and empty views and shows
        // the list.
        if (!contentShown) {
            contentShown = true;
            ((LottieAnimationView) binding.loadingAnim).setVisibility(View.GONE);
            ((RelativeLayout) binding.emptyLayout).setVisibility(View.GONE);
            ((RecyclerView) binding.recyclerView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends up to i entries by merging the two sources, newest first. When the message queue is
     * empty but more pages exist, it requests a page of 10 from nextCursor and returns at once
     * with loadingMore still set; the Completion passed along is built with the current count i.
     */
    public final void loadEntries(int i) {
        FeedMessage peekFirst;
        while (i > 0) {
            if (pendingMessages.isEmpty() && hasMoreMessages) {
                FeedPageCallback callbackTo = new FeedPageCallback(this, currentState,
                        new tasks.Completion(this, i, 3));
                HomeRepository repo = apiService;
                String str = nextCursor;
                repo.api.getFeed(10, str).enqueue(callbackTo);
                return;
            }
            peekFirst = pendingMessages.peekFirst();
            NotificationModels.Item item = notificationIndex < notifications.size() ?
                    notifications.get(notificationIndex) : null;
            // Both sources can be empty here only once the queue is drained and hasMoreMessages is
            // false, because an empty queue with more pages returns above; the merged list then
            // ends.
            if (peekFirst == null && item == null) {
                hasMoreNotifications = false;
                break;
            }
            // Takes the notification when no message is waiting or when its time is at least the
            // message's, so ties go to the notification. For example, a notification at 12:05 and
            // a message at 12:00 adds the notification and advances notificationIndex, leaving the
            // message at the head for the next pass.
            if (peekFirst == null || (item != null &&
                    DateUtils.parseMillis(item.published_at) >= DateUtils.parseMillis(peekFirst.created_at))) {
                addEntry(FeedEntry.ofNotif(item,
                        DateUtils.parseMillis(item.published_at)));
                notificationIndex++;
            } else {
                addEntry(FeedEntry.ofFeed(peekFirst,
                        DateUtils.parseMillis(peekFirst.created_at)));
                pendingMessages.pollFirst();
            }
            i--;
        }
        // Reached only when the loop ends without a fetch, so the batch is complete here.
        loadingMore = false;
        // Marks the end even when the loop stopped on its count and the last entries happened to
        // use up both sources.
        if (pendingMessages.isEmpty() && !hasMoreMessages &&
                notificationIndex >= notifications.size()) {
            hasMoreNotifications = false;
        }
        // The loading view is hidden once anything is shown or nothing more can come.
        if (!hasMoreNotifications || contentShown) {
            ((LottieAnimationView) binding.loadingAnim).setVisibility(View.GONE);
        }
        updateEmptyState();
        // A finished batch may have made the list visible, so a mark-read is tried again without
        // forcing.
        markReadIfNeeded(false);
    }

    /**
     * Returns early when there is no view or no toggle.
     */
    public final void updateFooter() {
        if (binding == null || currentState == null) return;
        // The button can submit only when the toggle is enabled, checked, dirty and visible, with
        // no request active.
        boolean canSubmit = currentState.enabled && currentState.checked &&
                currentState.dirty && currentState.visible &&
                !currentState.active;
        // The footer stays shown while a request is active, but the button is then disabled; its
        // text picks one of two string resources by the active flag.
        boolean show = currentState.active || canSubmit;
        ((TextView) binding.footerButton).setText(currentState.active ? 2131952176 : 2131952177);
        ((TextView) binding.footerButton).setEnabled(canSubmit);
        ((TextView) binding.footerButton).setVisibility(show ? View.VISIBLE : View.GONE);
        ((LinearLayout) binding.footerLayout).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts dp to pixels by screen density; for example, 20 dp at density 2.0 gives 40 px.
     */
    public final float dpToPx(float f) {
        return f * getResources().getDisplayMetrics().density;
    }

    // Inflates the feed layout and wires up the list, its handlers and swipe handling.
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131558514, container, false);
        // Each required child is looked up in turn, and i holds the id being searched, so when one
        // is absent the exception below names that id.
        int i = 2131361879;
        LottieAnimationView loadingAnim = (LottieAnimationView) ViewFinder.findChildView(root, 2131361879);
        if (loadingAnim != null) {
            i = 2131361946;
            TextView footerButton = (TextView) ViewFinder.findChildView(root, 2131361946);
            if (footerButton != null) {
                i = 2131362185;
                LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildView(root, 2131362185);
                if (footerLayout != null) {
                    i = 2131362221;
                    ImageView imageView = (ImageView) ViewFinder.findChildView(root, 2131362221);
                    if (imageView != null) {
                        i = 2131362578;
                        RelativeLayout emptyLayout = (RelativeLayout) ViewFinder.findChildView(root, 2131362578);
                        if (emptyLayout != null) {
                            i = 2131362599;
                            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(root, 2131362599);
                            if (recyclerView != null) {
                                // The binding is created only after all six lookups succeed; the
                                // image view is checked for presence but not kept.
                                binding = new FeedBinding((RelativeLayout) root, loadingAnim,
                                        footerButton, footerLayout, emptyLayout, recyclerView);
                                apiService = new HomeRepository(requireContext());
                                // A messages_viewed event is reported each time the view is
                                // created.
                                Telemetry.reportEvent("messages_viewed",
                                        Telemetry.mapOf("entry_point", "hamburger_menu"));

                                // Setup RecyclerView
                                Context context = requireContext();
                                // The adapter is given feedMessages itself, so entries added or
                                // cleared in this fragment are what it displays.
                                adapter = new FeedAdapter(context, feedMessages);
                                // A vertical, non-reversed layout; the same manager is handed to
                                // PagingScrollListener.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), 1, false);
                                ((RecyclerView) binding.recyclerView).setLayoutManager(layoutManager);
                                ((RecyclerView) binding.recyclerView).setAdapter(adapter);
                                ((RecyclerView) binding.recyclerView).addOnScrollListener(new PagingScrollListener(this, 1, layoutManager));

                                adapter.clickHandler = new ControllerRef(16, this);
                                adapter.likeHandler = new ControllerRef(16, this);
                                adapter.shareHandler = new ControllerRef(16, this);
                                adapter.dismissHandler = new ControllerRef(16, this);

                                // Swipe to delete
                                Paint p = new Paint(1);
                                p.setColor(Color.rgb(232, 69, 94));
                                Drawable deleteIcon = ContextCompat.getDrawable(requireContext(), 2131231139);
                                // The swipe callback gets the fragment, a 20 dp size converted to
                                // pixels, the anti-aliased paint built above and the delete icon.
                                SwipeDeleteCallback swipeCallback = new SwipeDeleteCallback(this, dpToPx(20), p, deleteIcon);
                                // Attaches swipe handling to the list.
                                new ItemTouchHelper(swipeCallback).attachToRecyclerView((RecyclerView) binding.recyclerView);

                                ((TextView) binding.footerButton).setOnClickListener(new ClickHandler2(14, this));
                                AppUtils.addBottomInset((RecyclerView) binding.recyclerView);
                                return (RelativeLayout) binding.root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns i into a readable resource name
        // for the message.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(i));
        throw new NullPointerException(message);
    }

    // Deactivates the current state and drops the adapter and binding.
    @Override
    public final void onDestroyView() {
        // Disabling the toggle makes onInboxLoaded skip its flags and stops updateFooter from
        // offering the button.
        if (currentState != null) { currentState.enabled = false; currentState.active = false; }
        ((RecyclerView) binding.recyclerView).setAdapter(null);
        // Nulling the adapter and the binding makes isCurrentState false and updateFooter a no-op
        // until the view is recreated; toggleLike also skips its redraw.
        adapter = null;
        binding = null;
        super.onDestroyView();
    }

    // Deactivates the current state.
    @Override
    public final void onPause() {
        // Same deactivation as onDestroyView; onResume then builds a new toggle rather than
        // re-enabling this one.
        if (currentState != null) { currentState.enabled = false; currentState.active = false; }
        super.onPause();
    }

    // Resets all paging state and starts loading the inbox.
    @Override
    public final void onResume() {
        super.onResume();
        // With no view there is nothing to reset or load.
        if (binding == null) return;

        if (currentState != null) { currentState.enabled = false; currentState.active = false; }

        // A new toggle under the current user key; anything still holding the previous toggle now
        // fails isCurrentState.
        KeyedToggle keyedToggle = new KeyedToggle(getCacheKey());
        currentState = keyedToggle;
        pendingCount = 0;
        // The size is taken before clearing so the adapter can be told how many rows were removed;
        // with an empty list no removal is sent.
        int prevSize = feedMessages.size();
        feedMessages.clear();
        if (prevSize > 0) adapter.notifyItemRangeRemoved(0, prevSize);
        notifications.clear();
        notificationIndex = 0;
        pendingMessages.clear();
        nextCursor = null;
        hasMoreMessages = true;
        hasMoreNotifications = true;
        loadingMore = false;
        contentShown = false;

        ((LinearLayout) binding.footerLayout).setVisibility(View.GONE);
        ((RelativeLayout) binding.emptyLayout).setVisibility(View.GONE);
        LottieAnimationView loadingAnim = (LottieAnimationView) binding.loadingAnim;
        loadingAnim.setAnimation("loading_circle_color.json");
        loadingAnim.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
        loadingAnim.playAnimation();
        LottieAnimationView lottie = (LottieAnimationView) binding.loadingAnim;
        // The animation loops forever and runs with its speed reversed; it stays shown until the
        // first entry arrives or loading ends.
        lottie.reverseAnimationSpeed();
        lottie.setVisibility(View.VISIBLE);

        // Starts the inbox request (50, null, null) with InboxPageCallback bound to this cycle's
        // toggle.
        apiService.api.getNotificationInbox(50, null, null).enqueue(new InboxPageCallback(this, keyedToggle));
    }
}
