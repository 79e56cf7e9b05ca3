/*
 * Runs one of four deferred UI actions, chosen by the mode given at construction. Mode 0 puts a
 * people-search screen into its shimmer loading state and starts a search. Mode 1 swaps a home
 * card that is stuck for a fallback. Mode 2 leaves offline mode and shows a retry card. Any other
 * mode forwards a result through an ActivityResultRegistry. Target and payload are untyped and
 * cast only in run, so the mode must match the objects passed in, or run throws
 * ClassCastException.
 */
package app.handlers;

import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.callback.HomeRepository;
import app.home.ActionRunnable;
import app.home.HomeDecisionItem;
import app.home.HomeFragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenlenor.android.util.StageCursor;
import com.fenlenor.android.view.activity.DiscoverPeopleActivity;

import androidx.activity.result.ActivityResultRegistry;

import java.io.Serializable;

public final class ActivityRunnable implements Runnable {
   public final int mode;
   public final Object target;
   public final int position;
   public final Object payload;

   /**
    * Both constructors fill the same four fields and differ only in argument order and the
    * declared payload type.
    */
   public ActivityRunnable(Object target, int position, Serializable payload, int mode) {
      this.mode = mode;
      this.target = target;
      this.position = position;
      this.payload = payload;
   }

   public ActivityRunnable(Object target, Object payload, int position, int mode) {
      this.mode = mode;
      this.target = target;
      this.payload = payload;
      this.position = position;
   }

   @Override
   public final void run() {
      Object target = this.target;
      Object payload = this.payload;
      int position = this.position;
      switch(this.mode) {
      case 0:
         // Mode 0 expects a MultiTextWatcher whose target is the search activity. The list, empty
         // text and progress bar are hidden (8 is View.GONE) and the shimmer is shown (0 is
         // View.VISIBLE) before the request is sent.
         DiscoverPeopleActivity activity = (DiscoverPeopleActivity)((MultiTextWatcher)target).target;
         ((RecyclerView)activity.views.recyclerView).setVisibility(8);
         ((TextView)activity.views.emptyText).setVisibility(8);
         ((ProgressBar)activity.views.progressBar).setVisibility(8);
         ((ShimmerFrameLayout)activity.views.shimmerLayout).setVisibility(0);
         ((ShimmerFrameLayout)activity.views.shimmerLayout).startShimmer();
         HomeRepository repository = activity.adapterDataSource;
         // The callback gets the activity and this runnable's position, and the payload is the
         // query string sent with the asynchronous search.
         SuggestionsCallback callback = new SuggestionsCallback(activity, position, 0);
         repository.api.searchPeople((String)payload, 30, (String)null).enqueue(callback);
         break;
      case 1:
         HomeFragment fragment = (HomeFragment)target;
         // A null binding means the fragment has no view, so nothing is touched.
         if (fragment.viewBinding == null) {
            return;
         }

         // This drops stale posts: it acts only if the same card object is still current and still
         // in the slot recorded as position.
         if (fragment.currentCard != (HomeDecisionItem)payload || ((HomeDecisionItem)payload).slot != position) {
            return;
         }

         // Falls back once the card has stayed at stage 4 for 15 seconds
         long now = SystemClock.elapsedRealtime();
         StageCursor tracker = fragment.impressionTracker;
         // Example: updatedAt 100000 and now 112000 give 12000 ms, under 15000, so it returns.
         // From 115000 on, the fallback runs.
         if (tracker.stage != 4 || now - tracker.updatedAt < 15000L) {
            return;
         }

         tracker.reset();
         fragment.resetCardState();
         fragment.showFallbackCard();
         break;
      case 2:
         HomeFragment homeFragment = (HomeFragment)target;
         if (homeFragment.viewBinding == null) {
            return;
         }

         // Position holds the load generation at post time. A newer load, offline mode already
         // off, or a different account makes the post stale.
         if (position != homeFragment.loadGeneration || !homeFragment.offlineMode || !homeFragment.isCurrentAccount((String)payload)) {
            return;
         }

         homeFragment.offlineMode = false;
         // The retry card's action is an ActionRunnable on this fragment in mode 0.
         homeFragment.renderCard(homeFragment.createCard("offline_sync", "\u0645\u0631\u0648\u0631 \u0622\u0641\u0644\u0627\u06cc\u0646 \u0628\u0631\u0631\u0633\u06cc \u0646\u0634\u062f", "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647\u0654 \u0627\u06cc\u0646 \u062d\u0633\u0627\u0628 \u0647\u0646\u0648\u0632 \u0642\u0627\u0628\u0644 \u062e\u0648\u0627\u0646\u062f\u0646 \u0646\u06cc\u0633\u062a. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646.", "\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647", new ActionRunnable(homeFragment, 0), false));
         homeFragment.updateMainMenu();
         break;
      // Any mode other than 0 to 2 dispatches payload as the result for request code position.
      default:
         ((ActivityResultRegistry)target).dispatchResult(position, payload);
      }
   }
}
