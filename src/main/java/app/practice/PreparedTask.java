/*
 * Runnable that packs one of several deferred UI or sync jobs into four generic fields and
 * dispatches on kind when run. Kind 0 re-polls a preloaded practice WebView for its ready flag,
 * kind 1 re-enables a home card's action button once its impression has settled, kind 2 turns a
 * contacts lookup result into the suggestion list or an empty or error state, and any other kind
 * hands a request to a controller depending on connectivity. Each of the first three bodies
 * re-checks that its fragment, card or attempt is still current, so a task posted earlier does
 * nothing once the screen has moved on.
 */
package app.practice;

import app.contacts.ContactsAction;
import app.contacts.ContactsFragment;
import app.feed.SuggestionAdapter;
import app.home.HomeDecisionItem;
import app.home.HomeFragment;
import app.home.OfflineSyncCallback;

import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenlenor.android.model.ContactDiscoveryData;
import com.fenlenor.android.model.SuggestionItem;
import com.fenlenor.android.util.FrameListener;
import com.fenlenor.android.util.StageCursor;
import com.fenlenor.android.util.ThemePalette;
import com.fenlenor.android.util.ValueSnapshot;

import info.hoang8f.widget.FButton;

import J.SuggestionComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class PreparedTask implements Runnable {
    // Selects which of the task bodies in run() is executed.
    public final int kind;

    /**
     * Owner the task acts on: the fragment for kinds 0 to 2, the controller otherwise.
     */
    public final Object target;

    /**
     * Per-kind input: the WebView, the card, the lookup error (null on success) or the request.
     */
    public final Object payload;

    /**
     * Second per-kind input: the preload session, the button, the candidate list or a Runnable
     * that is run at the end.
     */
    public final Object extra;

    /**
     * Attempt or slot number that is compared against, or forwarded to, the target's current
     * state.
     */
    public final int index;

    public PreparedTask(StudyFragment fragment, WebView webView, ValueSnapshot session, int attempt) {
        this.kind = 0;
        this.target = fragment;
        this.payload = webView;
        this.extra = session;
        this.index = attempt;
    }

    /**
     * Kind 2 constructor: attempt must equal the fragment's loadAttempt at run time or the result
     * is dropped as stale.
     */
    public PreparedTask(ContactsFragment fragment, int attempt, Throwable error, ArrayList candidates) {
        this.kind = 2;
        this.target = fragment;
        this.index = attempt;
        this.payload = error;
        this.extra = candidates;
    }

    /**
     * Generic constructor for kind 1 and the default branch; the argument order puts index before
     * extra.
     */
    public PreparedTask(Object target, Object payload, int index, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Object target = this.target;
        Object extra = this.extra;
        int index = this.index;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                HashMap labels = StudyFragment.SUBJECT_LABELS;
                // The poll is forwarded with the attempt incremented, e.g. a task built with
                // attempt 2 hands 3 to PracticeValueCallback.
                int nextAttempt = index + 1;
                ValueSnapshot session = (ValueSnapshot) extra;
                StudyFragment fragment = (StudyFragment) target;
                WebView webView = (WebView) payload;
                // If the WebView or session no longer passes the fragment's preload check, polling
                // stops here.
                if (fragment.isPreloadValid(webView, session)) {
                    webView.evaluateJavascript("window.__fenlenorPreparedReady===true", new PracticeValueCallback(fragment, webView, session, nextAttempt));
                    return;
                }
                return;
            case 1:
                HomeFragment fragment2 = (HomeFragment) target;
                if (fragment2.viewBinding != null) {
                    HomeDecisionItem currentCard = fragment2.currentCard;
                    HomeDecisionItem card = (HomeDecisionItem) payload;
                    // Proceeds only if the card is still the one shown and still in the same slot,
                    // so a delayed task for a replaced card does nothing.
                    if (currentCard == card && card.slot == index) {
                        String decisionId = card.decision.decision_id;
                        long uptime = SystemClock.elapsedRealtime();
                        StageCursor tracker = fragment2.impressionTracker;
                        if (tracker.stage == 2) {
                            String hint = tracker.hint;
                            // Requires the tracker at stage 2 for this decision and at least 1500
                            // ms since its last update; e.g. updatedAt 10000 and now 11200 gives
                            // 1200, so the button stays as it is.
                            if ((hint != null && hint.equals(decisionId)) && uptime - tracker.updatedAt >= 1500) {
                                tracker.reset();
                                fragment2.refreshing = false;
                                FButton button = (FButton) extra;
                                button.setEnabled(true);
                                String label = card.actionLabel;
                                // Falls back to a fixed label when the card supplies none.
                                if (label == null) {
                                    label = "شروع";
                                }
                                button.setText(label);
                            }
                        }
                    }
                }
                return;
            case 2:
                ContactsFragment fragment3 = (ContactsFragment) target;
                // A result from an older attempt, or one arriving after the binding is gone or the
                // fragment detached, is ignored.
                if (fragment3.binding != null && fragment3.isAdded() && index == fragment3.loadAttempt) {
                    if (((Throwable) payload) != null) {
                        // A non-null error shows the unavailable state, whose button retries
                        // through ContactsAction kind 3.
                        fragment3.showState("unavailable", "الان نشد مخاطبانت را بررسی کنیم", "اینترنت را بررسی کن و دوباره امتحان کن.", "دوباره امتحان کن", ThemePalette.blue, new ContactsAction(fragment3, 3));
                        return;
                    }
                    ArrayList<SuggestionItem> target2 = fragment3.contacts;
                    target2.clear();
                    // Keyed by user_id so duplicate candidates keep only their first occurrence;
                    // null candidates and those without a user_id are skipped.
                    LinkedHashMap map = new LinkedHashMap();
                    for (ContactDiscoveryData.Candidate candidate : (ArrayList<ContactDiscoveryData.Candidate>) extra) {
                        boolean exists = false;
                        if (candidate != null) {
                            String userId = candidate.user_id;
                            if (userId != null) {
                                if (!map.containsKey(userId)) {
                                    SuggestionItem item = new SuggestionItem();
                                    item.user_id = candidate.user_id;
                                    String contactName = candidate.contact_name;
                                    // exists becomes true only for a non-blank contact name, which
                                    // then replaces the display name.
                                    if (contactName != null && !contactName.trim().isEmpty()) {
                                        exists = true;
                                    }
                                    item.display_name = exists ? candidate.contact_name : candidate.display_name;
                                    item.avatar_url = candidate.avatar_url;
                                    item.reason = "از مخاطبان تو";
                                    // Following takes precedence for the secondary line;
                                    // otherwise, when the contact name was used and the display
                                    // name differs, the display name is shown beside it.
                                    if (candidate.is_following) {
                                        item.secondary_reason = "دنبالش می‌کنی";
                                    } else if (exists) {
                                        String displayName = candidate.display_name;
                                        if (displayName != null && !displayName.equals(candidate.contact_name)) {
                                            item.secondary_reason = "در مروراتو: " + candidate.display_name;
                                        }
                                    }
                                    item.is_following = candidate.is_following;
                                    item.can_open_profile = true;
                                    item.signals = Collections.singletonList("contact_match");
                                    map.put(item.user_id, item);
                                }
                            }
                        }
                    }
                    // The map's insertion order is then replaced by the ordering of
                    // SuggestionComparator(8).
                    ArrayList<SuggestionItem> value = new ArrayList<>(map.values());
                    Collections.sort(value, new SuggestionComparator(8));
                    target2.addAll(value);
                    // No matches after de-duplication shows the invite state with ContactsAction
                    // kind 2 instead of the list.
                    if (target2.isEmpty()) {
                        fragment3.showState("invite", "هنوز دوستی این‌جا نیست", "لینک دعوتت را برایشان بفرست. وقتی عضو شوند، همین‌جا نشانشان می‌دهیم.", "دعوت دوست\u200cها", ThemePalette.green, new ContactsAction(fragment3, 2));
                    } else {
                        ((ShimmerFrameLayout)fragment3.binding.bottomRightSize).stopShimmer();
                        ((ShimmerFrameLayout)fragment3.binding.bottomRightSize).setVisibility(8);
                        ((LinearLayout)fragment3.binding.topLeftSize).setVisibility(8);
                        TextView countText = (TextView)fragment3.binding.titleText;
                        StringBuilder builder = new StringBuilder();
                        int size = target2.size();
                        StringBuilder digits = new StringBuilder();
                        // Count digits are remapped one char at a time; e.g. a count of 12 gives
                        // chars 49 and 50, which become 1777 and 1778.
                        char[] chars = String.valueOf(size).toCharArray();
                        int length = chars.length;
                        // Converts ASCII digits to Persian digits
                        for (int i = 0; i < length; i++) {
                            int ch = chars[i];
                            if (ch >= 48 && ch <= 57) {
                                ch += 1728;
                            }
                            digits.append((char) ch);
                        }
                        countText.setText(builder.append(digits.toString()).append(" نفر از مخاطبانت در مروراتو هستند").toString());
                        ((TextView)fragment3.binding.titleText).setVisibility(0);
                        ((RecyclerView)fragment3.binding.topRightSize).setAdapter(new SuggestionAdapter(fragment3.requireActivity(), target2, fragment3.adapter, "contacts_on_app", "دنبالش می‌کنی"));
                        ((RecyclerView)fragment3.binding.topRightSize).setVisibility(0);
                        View view = (LinearLayout)fragment3.binding.bottomLeftCorner;
                        GradientDrawable shape = new GradientDrawable();
                        shape.setColor(-1902618);
                        // Corner radius is 18 dp converted to pixels, e.g. 36 px at density 2.0.
                        shape.setCornerRadius(18.0f * fragment3.getResources().getDisplayMetrics().density);
                        view.setBackground(shape);
                        ((LinearLayout)fragment3.binding.bottomLeftCorner).setVisibility(0);
                    }
                    Objects.requireNonNull(fragment3.requireContext());
                    return;
                }
                return;
            default:
                // Default branch: the request goes on with index unchanged when a network is
                // connected, or via an OfflineSyncCallback queued when it is not.
                i2.j_2 request = (i2.j_2) payload;
                Runnable action = (Runnable) extra;
                o2.g controller = (o2.g) target;
                q2.c_2 queue = controller.f;
                try {
                    p2.d_2 holder = controller.c;
                    Objects.requireNonNull(holder);
                    FrameListener listener = new FrameListener(24, holder);
                    ((p2.h_2)queue).U(listener);
                    ConnectivityManager connectivityManager = (ConnectivityManager)controller.a.getSystemService("connectivity");
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        controller.a(request, index);
                    } else {
                        OfflineSyncCallback offlineSync = new OfflineSyncCallback(controller, request, index);
                        ((p2.h_2)queue).U(offlineSync);
                    }
                } catch (q2.a_2 exception) {
                    // When q2.a_2 is thrown, the request is handed to controller.d with index
                    // increased by one and false.
                    controller.d.a(request, index + 1, false);
                } finally {
                    // The supplied Runnable runs whether the branch completed or threw.
                    action.run();
                }
        }
    }
}
