/*
 * Runs the app's main screen: a side drawer, a toolbar with readiness, streak and hearts badges,
 * and one fragment container that each navigation replaces. onCreate checks the login, builds the
 * drawer from a menu XML resource, wires the toolbar and system bars, shows the home page and then
 * routes intent extras and deep links. onResume reloads the dashboard, settings, subjects and
 * profile through HomeRepository, giving each request a new LiveData observed on this activity's
 * lifecycle. Event bus subscribers, registered only between onStart and onStop, refresh the drawer
 * header, notification badge and options menu when header, profile or notification state changes.
 * isRootScreen, set on each fragment switch, drives the bottom padding, the bottom nav's
 * visibility and the navigation bar appearance.
 */
package com.fenlenor.android.view.activity;

import accessibility.AccessibilityHelper;

import anim.UpdateListener;

import app.api.callback.HomeRepository;

import referral.ReferralTracker;

import app.competition.CompetitionOverviewFragment;


import dialog.DialogSpec;

import dialogs.DialogHub;
import dialogs.LauncherIntroHandler;

import drawermenu.MenuClickListener;
import drawermenu.ViewRemover;

import events.DrawerStateEvent;
import events.OtherEvent;

import app.feed.DrawerMenuAdapter;

import app.handlers.FragmentTracker;
import app.handlers.InvalidateMenuObserver;
import app.handlers.LeagueRankObserver;
import app.handlers.ListenerRegistry;
import app.handlers.MainMenuClickListener;
import app.handlers.MainStatusObserver;
import app.handlers.MainUiRunnable;
import app.handlers.NoOpClickListener;
import app.handlers.ResponseHandler;
import app.handlers.SlotHolder;
import app.handlers.UnreadBadgeCallback;
import app.handlers.UpdateCheckCallback;
import app.handlers.WindowInsetsHelper;

import app.home.FaqFragment;
import app.home.FeedFragment;
import app.home.HomeFragment;
import app.home.LeagueFragment;
import app.home.NotificationSettingsFragment;
import app.home.ProfileFragment;
import app.home.ReadinessFragment;
import app.home.SettingsFragment;


import net.SilentCallback;


import offline.OfflineFragment;

import storage.PhoneStorage;

import app.session.StudentSession;

import shortcuts.ShortcutStore;


import app.submit.SubmitFragment;

import tasks.Completion;
import tasks.ToolbarInsetsListener;


import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.TextViewCompat;

import toggle.DrawerToggle;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import drawermenu.SwipeHintController;
import com.fenlenor.android.R;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.model.ExamStage;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.HomeHeaderChanged;
import com.fenlenor.android.model.HomeHeaderSnapshot;
import com.fenlenor.android.model.NotificationsRead;
import com.fenlenor.android.model.ProfileSettingsChanged;
import com.fenlenor.android.model.ProfileUser;
import com.fenlenor.android.model.Rank;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;
import com.fenlenor.android.util.HomeHeaderStore;
import com.fenlenor.android.util.MyApp;
import com.fenlenor.android.util.NumberFormatter;
import com.fenlenor.android.util.ReferralLink;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.drawer.views.DrawerSwipeHintView;
import com.fenlenor.android.view.drawer.views.DuoDrawerLayout;
import com.fenlenor.android.view.drawer.views.DuoMenuView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParser;

public class MainActivity extends BaseScreenActivity implements MenuClickListener {

    /**
     * Used as the home drawer position and as a plain zero for padding, transitions and the icon
     * attribute default.
     */
    public static final int DEFAULT_ZERO = 0;
    /**
     * Built in onCreate from the drawer menu XML. selectedIndex marks the highlighted row, and its
     * positions match the cases in selectDrawerItem.
     */
    public DrawerMenuAdapter menuAdapter;
    /**
     * Created in onCreate around the drawer menu view. It holds the last open state seen and the
     * swipe hint view currently shown, both used by the DrawerStateEvent subscriber.
     */
    public SwipeHintController swipeHintController;
    /**
     * Filled in onCreate: slotB is the drawer layout, slotC the drawer menu view, slotD the
     * toolbar, slotE the toolbar colour layout and slotF the custom hearts layout. It stays null
     * when onCreate leaves early for a logged-out user, so handlers check it before touching
     * views.
     */
    public SlotHolder toolbarViews;
    public View splashOverlay;
    /**
     * Created lazily by whichever method needs a request first. Every loader below checks it for
     * null before use.
     */
    public HomeRepository homeDataManager;
    /**
     * Incremented for each badge request and again when notifications are read. The callback gets
     * the value current at request time.
     */
    public int notificationRefreshCount;
    /**
     * Incremented for each profile request and passed to its LeagueRankObserver.
     */
    public int profileRequestId;
    public long lastRefreshTime;
    public View splashView;
    /**
     * Guards reportFullyDrawn so the activity reports it only once.
     */
    public boolean fullyDrawnReported;
    /**
     * True when the splash view is shown on create. handleReferralNotice clears it when it posts
     * the splash exit, and showFragment reads it.
     */
    public boolean showSplash;
    /**
     * The toolbar's padding and title margins as inflated, captured in onCreate. setToolbarStyle
     * always starts from these values, so repeated calls do not pile up extra padding.
     */
    public int toolbarBasePaddingLeft;
    public int toolbarBasePaddingRight;
    public int titleMarginStartDefault;
    public int titleMarginEndDefault;
    /**
     * setToolbarStyle uses these two flags to report whether the style actually changed since its
     * previous call.
     */
    public boolean toolbarStyleApplied;
    public boolean lastTitleCentered;
    /**
     * Set at the end of onCreate, which has already requested the profile. onResume consumes it.
     */
    public boolean skipNextProfileRefresh;
    /**
     * Page titles from the pages_titles array, indexed by drawer position in selectDrawerItem.
     */
    public ArrayList<String> menuTitles = new ArrayList<>();
    /**
     * Bottom padding that applyBottomInset gives the container on non-root screens.
     */
    public int bottomInset = 0;
    /**
     * True while the container shows one of the five fragment types listed in showFragment.
     */
    public boolean isRootScreen = false;
    /**
     * Profile revision taken at the last observeProfileRevision call. It stays -1 until that first
     * call, and onResume compares it with the current revision.
     */
    public long profileRevisionSnapshot = -1L;

    /**
     * Shows a toolbar badge value and makes its parent readable as one item by screen readers. A
     * null view does nothing. When the view's parent is a View, the parent gets the description
     * "label, separator, value", and the text view is excluded from accessibility so the value is
     * not read twice. The em-dash placeholder is spoken as a fixed phrase instead of the bare
     * dash.
     */
    public static void bindMenuBadge(TextView view, String value, int color, String label) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(value);
        view.setTextColor(color);
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            String description = new StringBuilder().append(label).append("\u061b ")
                    .append("\u2014".equals(value)
                    ? "\u0647\u0646\u0648\u0632 \u062f\u0627\u062f\u0647\u200c\u0627\u06cc \u0646\u062f\u0627\u0631\u06cc\u0645"
                    : value).toString();
            parent.setContentDescription(description);
            AccessibilityHelper.setAccessibilityLabel(parent, description);
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Reports a click on a hearts-earning action with a fixed surface value. The action string is
     * passed through as given.
     */
    public static void trackHeartsEarnClick(String action) {
        Telemetry.reportEvent("hearts_earn_sheet_cta_clicked",
                Telemetry.mapOf("cta_action", action, "surface", "main_heart_drawer"));
    }

    /**
     * True only when the fragment now in the container is a HomeFragment that is added and not
     * being removed. During a replace away from home this already returns false.
     */
    public final boolean isHomeVisible() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container_mobile_layer);
        return page instanceof HomeFragment && page.isAdded() && !page.isRemoving();
    }

    /**
     * Stricter than isHomeVisible: the given fragment must also be the exact instance now in the
     * container, so an older home instance still being torn down does not count.
     */
    public final boolean isHomeFragment(Fragment fragment) {
        return (fragment instanceof HomeFragment)
                && fragment.isAdded() && !fragment.isRemoving()
                && getSupportFragmentManager().findFragmentById(R.id.container_mobile_layer) == fragment;
    }

    // Sizes the toolbar action views so that they share the width left next to the navigation icon.
    public final void layoutMenuItems(Menu menu) {
        // Widths are worked out in dp and turned into pixels only when sizes are applied. Before
        // layout, screenWidthDp from the configuration stands in for the toolbar width.
        float density = getResources().getDisplayMetrics().density;
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        SlotHolder views = toolbarViews;
        if (views != null) {
            View toolbar = (Toolbar) views.slotD;
            int width = toolbar.getWidth();
            // Uses the toolbar's measured width. Before layout the width is 0, so it falls back to
            // the configuration width in pixels, or to the display width when that is also
            // unknown. The toolbar padding is subtracted and the result clamped at 0. Example:
            // width 1080px, padding 36px and 0, density 3 gives floor(1044 / 3) = 348dp.
            screenWidthDp = (int) Math.floor(Math.max(0,
                    (width <= 0
                    ? screenWidthDp > 0 ? Math.round(screenWidthDp * density)
                    : getResources().getDisplayMetrics().widthPixels : width) - toolbar.getPaddingLeft()
                    - toolbar.getPaddingRight()) / density);
        }
        float itemDensity = getResources().getDisplayMetrics().density;
        boolean homeVisible = isHomeVisible();
        // 72dp is reserved before the rest is split. With 348dp, 276dp is left.
        screenWidthDp -= 72;
        // A quarter of the remaining width, kept between 48 and 80dp. 276 / 4 = 69dp, so at
        // density 3 each item is 207px wide and 144px tall.
        int itemWidthDp = Math.max(48, Math.min(80, screenWidthDp / 4));
        int itemWidth = Math.round(itemWidthDp * itemDensity);
        int itemHeight = Math.round(48.0F * itemDensity);
        int iconSizeDp;
        // Items narrower than 64dp get a 22dp icon so the label keeps room. A 69dp item gets 24dp.
        if (itemWidthDp < 64) {
            iconSizeDp = 22;
        } else {
            iconSizeDp = 24;
        }
        int iconSize = Math.round(iconSizeDp * itemDensity);
        // Label width is what is left after the icon and a 4dp gap, with at least 12dp. Example:
        // 69 - 24 - 4 = 41dp, which is 123px at density 3.
        int labelMaxWidth = Math.round(Math.max(12, itemWidthDp - iconSizeDp - 4) * itemDensity);
        int[] itemIds;
        // The home menu has a fourth action item, listed first. The other menu has only the
        // remaining three. These ids must match the items that onCreateOptionsMenu inflates, or
        // findItem returns null and the item is skipped.
        if (homeVisible) {
            itemIds = new int[]{2131361854, 2131361862, 2131361855, 2131361864};
        } else {
            itemIds = new int[]{2131361862, 2131361855, 2131361864};
        }
        int length = itemIds.length;
        for (int index = 0; index < length; index++) {
            int itemId = itemIds[index];
            MenuItem item = menu.findItem(itemId);
            View view = item != null ? item.getActionView() : null;
            if (view != null) {
                // Forced to left-to-right inside the right-to-left window so the icon stays before
                // its label.
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                // 16 is Gravity.CENTER_VERTICAL.
                params.gravity = 16;
                view.setLayoutParams(params);
                ImageView icon = (ImageView) view.findViewById(2131362029);
                if (icon != null) {
                    icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The home-only item's icon gets 1dp padding, the others 2dp, so its drawable
                    // is drawn a little larger in the same box.
                    int iconPadding = Math.round((itemId == 2131361854 ? 1.0F : 2.0F) * itemDensity);
                    icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                }
                // Each action layout uses its own label id. Any item other than the two named ones
                // falls through to the last id.
                TextView label = (TextView) view.findViewById(itemId == 2131361854 ? 2131362864
                        : itemId == 2131361855 ? 2131362882 : 2131362972);
                if (label != null) {
                    label.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, Math.round(28.0F * itemDensity));
                    labelParams.leftMargin = Math.round(4.0F * itemDensity);
                    label.setLayoutParams(labelParams);
                    label.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    // 19 is Gravity.CENTER_VERTICAL combined with LEFT.
                    label.setGravity(19);
                    label.setMaxLines(1);
                    label.setHorizontallyScrolling(false);
                    label.setMaxWidth(labelMaxWidth);
                    label.setEllipsize(TextUtils.TruncateAt.END);
                    // Auto-sizes the label from 12 to 16sp in 1sp steps (unit 2 is
                    // TypedValue.COMPLEX_UNIT_SP). On API 27 and later it goes through
                    // TextViewCompat. Older versions do this only when the label implements
                    // AutoSizeableTextView, and otherwise keep the fixed text size.
                    if (Build.VERSION.SDK_INT >= 27) {
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(label, 12, 16, 1, 2);
                    } else if (label instanceof AutoSizeableTextView) {
                        ((AutoSizeableTextView) label).setAutoSizeTextTypeUniformWithConfiguration(12, 16, 1, 2);
                    }
                }
            }
        }
    }

    /**
     * Requests the profile and hands the result to a LeagueRankObserver together with this call's
     * request id and revision.
     */
    public final void observeProfileRevision() {
        if (homeDataManager == null) {
            homeDataManager = new HomeRepository(this);
        }
        // The request id and revision are captured now so a late response for an older profile is ignored.
        final int requestId = ++profileRequestId;
        long revision = profileRevisionSnapshot = SessionCache.profileRevision();
        // A new LiveData per call, observed for this activity's lifecycle, so each request's
        // observer sees only its own result.
        final MutableLiveData liveData = new MutableLiveData();
        liveData.observe(this, new LeagueRankObserver(this, liveData, requestId, revision));
        homeDataManager.loadProfile(liveData);
    }

    /**
     * Runs the first-draw tasks. It reports fully drawn once, shows a pending signup referral
     * message, starts a pending referral attach when one is owed, and hides the splash.
     */
    public final void handleReferralNotice() {
        if (!fullyDrawnReported) {
            fullyDrawnReported = true;
            reportFullyDrawn();
        }
        SharedPreferences prefs = getSharedPreferences("StudentPrefs", MODE_PRIVATE);
        // The notice is read and removed right away, so each stored outcome is shown at most once,
        // even if the message is never posted.
        String outcome = prefs.getString("signup_referral_notice", null);
        if (outcome != null) {
            prefs.edit().remove("signup_referral_notice").apply();
        }
        int message;
        // Retryable errors and "already claimed" show nothing. Four known outcomes map to their
        // own strings, and any other value gets a generic cannot-claim message. For example,
        // "duplicate_install_signal" shows the attempt-limit text.
        if (outcome != null && !AppUtils.isRetryableError(outcome) && !"referral_already_claimed".equals(outcome)) {
            if ("accepted".equals(outcome)) {
                message = R.string.referral_accepted;
            } else if ("duplicate_install_signal".equals(outcome)) {
                message = R.string.referral_attempt_limit_reached;
            } else if ("referral_claim_window_closed".equals(outcome)) {
                message = R.string.referral_claim_window_closed;
            } else if ("referral_program_paused".equals(outcome)) {
                message = R.string.referral_program_paused;
            } else {
                message = R.string.referral_outcome_cannot_claim;
            }
        } else {
            message = 0;
        }
        if (message != 0) {
            // Message 0 means nothing to show. Otherwise the message is posted 400ms after the
            // decor view, through a Completion task.
            getWindow().getDecorView().postDelayed(new Completion(this, message, 1), 400L);
        }
        AtomicBoolean inFlight = ReferralTracker.inFlight;
        if (!inFlight.get()) {
            Context applicationContext = getApplicationContext();
            // An attach starts only when a pending code is stored, the attribution prefs mark it
            // as owed, the code normalises to non-null and a session token exists.
            if (PhoneStorage.getPendingReferralCode(applicationContext) != null && applicationContext.getApplicationContext()
                    .getSharedPreferences("marketing_attribution", 0).getBoolean("pending_referral_owed", false)) {
                String code = AppUtils.normalizeReferralCode(PhoneStorage.getPendingReferralCode(applicationContext));
                if (code != null && !TextUtils.isEmpty(StudentSession.getToken(applicationContext))
                        && inFlight.compareAndSet(false, true)) {
                    ReferralTracker.attachCode(applicationContext, code, PhoneStorage.getPendingReferralSource(applicationContext));
                }
            }
        }
        // The splash exit is posted once: showSplash is cleared before posting, and a missing
        // splash view leaves the flag set.
        if (showSplash) {
            View splash = splashView;
            if (splash != null) {
                showSplash = false;
                splash.post(new MainUiRunnable(this, 3));
            }
        }
    }

    /**
     * Handles a drawer row tap. It sets the toolbar title, highlights the row, switches the page
     * and closes the drawer.
     */
    public final void selectDrawerItem(int position) {
        if (position == DEFAULT_ZERO) {
            updateHomeTitle();
        }
        else {
            // Non-home pages take their title from menuTitles at the same position and use the
            // start-aligned title style. Home uses updateHomeTitle, which centres it.
            setTitle(menuTitles.get(position));
            ((Toolbar) toolbarViews.slotD).setTitleTextAppearance(this, R.style.ToolbarTitleStart);
        }

        menuAdapter.selectedIndex = position;
        menuAdapter.notifyDataSetChanged();

        // If the coloured toolbar layout is visible, it is hidden and the toolbar gets the main
        // background back before the new page shows.
        if (((RelativeLayout) toolbarViews.slotE).getVisibility() == View.VISIBLE) {
            ((Toolbar) toolbarViews.slotD).setBackgroundColor(getColor(R.color.mainBackground));
            ((RelativeLayout) toolbarViews.slotE).setVisibility(View.GONE);
        }

        // Positions 1 to 7 map to their pages. Position 0 and any other value fall to a fresh
        // HomeFragment. navigateTo clears the back stack, so a drawer page always becomes the only
        // entry.
        switch (position) {
            case 1:
                navigateTo(new LeagueFragment());
                break;
            case 2:
                navigateTo(new CompetitionOverviewFragment());
                break;
            case 3:
                navigateTo(new FeedFragment());
                break;
            case 4:
                navigateTo(ProfileFragment.newInstance(false));
                break;
            case 5:
                navigateTo(new SettingsFragment());
                break;
            case 6:
                navigateTo(new FaqFragment());
                break;
            case 7:
                navigateTo(new SubmitFragment());
                break;
            default:
                navigateTo(new HomeFragment());
                break;
        }

        ((DuoDrawerLayout) toolbarViews.slotB).closeDrawer();
    }

    /**
     * Does nothing until both the repository and the drawer adapter exist.
     */
    public final void refreshNotifications() {
        if (homeDataManager != null && menuAdapter != null) {
            final int requestId = ++notificationRefreshCount;
            // The owner key is captured with the request so the badge is applied only to the same account.
            String userId = StudentSession.getUserId(this);
            final String ownerKey = AppUtils.buildOwnerKey(StudentSession.getStudentId(this), userId);
            HomeRepository repository = homeDataManager;
            UnreadBadgeCallback callback = new UnreadBadgeCallback(this, requestId, ownerKey);
            // UnreadBadgeCallback gets the request id and owner key captured here, along with this
            // activity.
            repository.api.getNotificationBadge().enqueue(callback);
        }
    }

    /**
     * Loads the profile summary and hands the revision at call time to an InvalidateMenuObserver.
     * Unlike observeProfileRevision, it bumps no request counter.
     */
    public final void observeProfileSnapshot() {
        if (homeDataManager == null) homeDataManager = new HomeRepository(this);
        final long recordedRevision = SessionCache.profileRevision();
        final MutableLiveData profileLiveData = new MutableLiveData();
        profileLiveData.observe(this, new InvalidateMenuObserver(this, profileLiveData, recordedRevision));
        homeDataManager.loadProfileSummary(profileLiveData);
    }

    public final void updateHomeTitle() {
        // Does nothing unless the home page is showing, so a late call does not overwrite another
        // page's title.
        if (toolbarViews == null || !isHomeVisible()) return;
        setTitle(getString(R.string.aboutApp));
        if (toolbarViews == null || (Toolbar) toolbarViews.slotD == null) return;

        android.content.res.Configuration cfg = getResources().getConfiguration();
        // A width of 0 means the configuration does not know the width, so it counts as wide.
        // Example: 411dp is narrow, so the toolbar title is empty. 800dp shows the app title.
        boolean narrow = (cfg.screenWidthDp > DEFAULT_ZERO) && (cfg.screenWidthDp < 600);

        // On narrow screens the title stays empty to leave room for the action views.
        ((Toolbar) toolbarViews.slotD).setTitle(narrow ? "" : getString(R.string.aboutApp));

        ((Toolbar) toolbarViews.slotD).setTitleTextAppearance(this, R.style.ToolbarTitleCentered);
    }

    /**
     * Routes an app link to a screen. A link that fails to parse or route throws inside the try,
     * and the exception is swallowed, so that link does nothing.
     */
    public final void handleDeepLink(String link) {
        if (link.isEmpty()) {
            return;
        }
        try {
            Uri uri = Uri.parse(link);
            List<String> pathSegments = uri.getPathSegments();
            String target;
            // The target is the last path segment, or the host when the path is empty. For a link
            // with host "readiness" and no path, both the host and the target are "readiness".
            if (pathSegments.isEmpty()) {
                target = uri.getHost();
            } else {
                target = pathSegments.get(pathSegments.size() - 1);
            }
            String conceptKey = uri.getQueryParameter("concept_key");
            String host = uri.getHost();
            // Checks run in this order, so a referral link wins over everything else. A
            // concept_key query opens study mode whatever the host is.
            if (ReferralLink.parse(link) != null) {
                PhoneStorage.parseReferralLink(this, uri);
                startActivity(new Intent(this, ReferralActivity.class).putExtra("entry_point", "deep_link"));
            } else if (conceptKey != null && !conceptKey.isEmpty()) {
                Intent intent = new Intent(this, ExamActivity.class);
                intent.putExtra("mode", "study");
                intent.putExtra("topic_key", conceptKey);
                startActivity(intent);
            } else if ("readiness".equals(target) || "path".equals(target) || "readiness".equals(host)) {
                // Readiness, notification settings and offline go on the back stack. The other
                // in-app pages use navigateTo, which clears it.
                showFragment(new ReadinessFragment(), true);
            } else if ("next".equals(host)) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The timestamp is written under the AppUtils class lock, so any reader that locks
                // the same class sees a complete value.
                synchronized (AppUtils.class) {
                    AppUtils.lastNextLinkAt = elapsedRealtime;
                }
                goHome();
            } else if ("programme".equals(host)) {
                startActivity(new Intent(this, ExamBudgetActivity.class));
            } else if ("home".equals(host)) {
                goHome();
            } else if ("learning".equals(host) || "learn".equals(host)) {
                navigateTo(new HomeFragment());
            } else if ("study".equals(host)) {
                Intent intent = new Intent(this, ExamActivity.class);
                intent.putExtra("mode", "study");
                String studySessionId = uri.getQueryParameter("study_session_id");
                if (studySessionId != null && !studySessionId.isEmpty()) {
                    intent.putExtra("study_session_id", studySessionId);
                }
                String topicKey = uri.getQueryParameter("topic_key");
                if (topicKey != null && !topicKey.isEmpty()) {
                    intent.putExtra("topic_key", topicKey);
                }
                startActivity(intent);
            } else if ("review".equals(host)) {
                startActivity(new Intent(this, ExamActivity.class).putExtra("mode", "review"));
            } else if ("me".equals(host)) {
                startActivity(new Intent(this, OwnerProfileActivityActivity.class));
            } else if ("profile".equals(host)) {
                // For a link to profile with path /42, student 42's profile opens. A non-numeric
                // first segment or an empty path opens the user's own profile instead.
                if (!pathSegments.isEmpty()) {
                    try {
                        int studentId = Integer.parseInt(pathSegments.get(0));
                        Intent intent = new Intent(this, OtherPersonProfileActivity.class);
                        intent.putExtra("student_id", studentId);
                        startActivity(intent);
                    } catch (NumberFormatException e) {
                        startActivity(new Intent(this, OwnerProfileActivityActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, OwnerProfileActivityActivity.class));
                }
            } else if ("messages".equals(host) || "notifications".equals(host)) {
                navigateTo(new FeedFragment());
            } else if ("discover-people".equals(host) || "friends".equals(host)) {
                startActivity(new Intent(this, DiscoverPeopleActivity.class));
            } else if ("leagues".equals(host) || "league".equals(host) || "leagues".equals(target)
                    || "league".equals(target)) {
                navigateTo(new LeagueFragment());
            } else if ("competition".equals(host)) {
                startActivity(new Intent(this, CompetitionActivity.class));
            } else if ("streak".equals(host) || "bamboo".equals(host)) {
                startActivity(new Intent(this, BambooActivity.class));
            } else if ("weekly-report".equals(host)) {
                startActivity(new Intent(this, WeeklyReportActivity.class)
                        .putExtra("entry_point", "deep_link"));
            } else if ("settings".equals(host)) {
                navigateTo(new SettingsFragment());
            } else if ("notification-settings".equals(host)) {
                showFragment(new NotificationSettingsFragment(), true);
            } else if ("help".equals(host) || "faq".equals(host)) {
                navigateTo(new FaqFragment());
            } else if ("support".equals(host)) {
                // support/tickets/ID opens that ticket's conversation. Any other support path
                // opens the ticket list.
                if (pathSegments.size() >= 2 && "tickets".equals(pathSegments.get(0))) {
                    startActivity(new Intent(this, SupportConversationActivity.class)
                            .putExtra("ticket_id", pathSegments.get(1)));
                } else {
                    startActivity(new Intent(this, SupportTicketsActivity.class));
                }
            } else if ("subscription".equals(host) || "premium".equals(host) || "hearts".equals(host)) {
                startActivity(new Intent(this, SubscriptionActivity.class));
            } else if ("offline".equals(host)) {
                showFragment(new OfflineFragment(), true);
            }
        } catch (Exception e) {}
    }

    /**
     * Sets the navigation bar for light or dark content through every API layer available. Light
     * uses a transparent bar colour, and dark uses a fixed dark colour.
     */
    public final void setSystemBarsLight(boolean light) {
        Window window = getWindow();
        int appearance = 0;
        window.setNavigationBarColor(light ? 0 : Color.parseColor("#282143"));
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            // On API 29 and later, contrast enforcement is turned off so the system does not add
            // its own scrim over the chosen colour.
            window.setNavigationBarContrastEnforced(false);
        }
        View decorView = window.getDecorView();
        androidx.core.view.WindowInsetsControllerCompat controller = new androidx.core.view.WindowInsetsControllerCompat(window, decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        controller.setAppearanceLightNavigationBars(light);
        if (sdk >= 27) {
            View decor = window.getDecorView();
            int systemUiVisibility = decor.getSystemUiVisibility();
            // 0x10 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR. It is set for light and cleared
            // for dark, leaving the other visibility flags as they are.
            decor.setSystemUiVisibility(light ? systemUiVisibility | 0x10 : systemUiVisibility & ~0x10);
        }
        if (sdk >= 30 && window.getInsetsController() != null) {
            // 16 is WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS. Passing 0 clears the
            // light appearance.
            WindowInsetsHelper.setSystemBarsAppearance(window.getInsetsController(), light ? 16 : appearance);
        }
    }

    /**
     * The status comes from app config as a string. "true" enables the button with its icon,
     * "false" shows it disabled with a dimmed icon, and any other value, null included, hides the
     * button.
     */
    public final void styleHeartButton(Button btn, String status, int icon) {
        if ("true".equals(status)) {
            btn.setEnabled(true);
            btn.setBackground(getResources().getDrawable(R.drawable.home_heart_btn));
            btn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(icon), null);
        } else if ("false".equals(status)) {
            btn.setEnabled(false);
            btn.setBackground(getResources().getDrawable(R.drawable.main_menu_heart_btn_dimmed));
            Drawable heartIcon = getResources().getDrawable(icon);
            // SRC_IN with a nearly transparent black keeps the icon's shape but paints it in that
            // faint colour.
            heartIcon.setColorFilter(Color.parseColor("#12000000"), PorterDuff.Mode.SRC_IN);
            btn.setCompoundDrawablesWithIntrinsicBounds(null, null, heartIcon, null);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to the home page in the same way as picking drawer position 0, with the back stack
     * cleared.
     */
    public final void goHome() {
        menuAdapter.selectedIndex = DEFAULT_ZERO;
        menuAdapter.notifyDataSetChanged();
        updateHomeTitle();
        navigateTo(new HomeFragment());
    }

    /**
     * Returns true and shows the blocking dialog only when the cached release is active, required
     * and has a version code above 10069. Callers skip intent handling when it returns true, so
     * deep links wait until no update is required.
     */
    public final boolean checkForcedUpdate() {
        HomeBootstrapResponse.ClientRelease release = SessionCache.clientRelease;
        if (release == null || !release.active || !release.required
                || release.latest_version_code <= 10069) {
            return false;
        }
        showForcedUpdate(release.title, release.message, release.latest_version);
        return true;
    }

    private void showForcedUpdate(String title, String message, String latestVersion) {
        // Blank server text counts as missing, and the string resources are used instead.
        // serverText records whether either the title or the message came from the server.
        boolean hasTitle = title != null && !title.trim().isEmpty();
        boolean hasMessage = message != null && !message.trim().isEmpty();
        DialogBuilder builder = app.events.EventBus.newDialog(this, "update_required");
        DialogSpec spec = (DialogSpec) builder.state;
        spec.palette = "blue";
        spec.scene = "update_required";
        // The eyebrow line appears only when a non-blank version is given. Its digits go through
        // toPersianDigits.
        spec.eyebrow = DialogBuilder.toStringOrNull(latestVersion == null || latestVersion.trim().isEmpty() ? null
                : getString(R.string.update_required_version, AppUtils.toPersianDigits(latestVersion.trim())));
        spec.title = DialogBuilder.toStringOrNull(hasTitle ? title.trim() : getString(R.string.update_required_default_title));
        builder.setBody(hasMessage ? message.trim() : getString(R.string.update_required_message));
        spec.serverText = hasTitle || hasMessage;
        builder.addPrimaryAction(R.string.update_required_action, "update");
        // A required update cannot be dismissed (3 = NEVER).
        spec.dismiss = 3;
        builder.showFromActivity(this);
    }

    /**
     * Updates the drawer's heart count and invalidates the menu, so onCreateOptionsMenu rebinds
     * the toolbar hearts badge. An exception from the invalidation is ignored.
     */
    public final void refreshHeartsLabel() {
        TextView drawerHeartCount = (TextView) findViewById(R.id.countQuizs);
        if (drawerHeartCount != null) {
            drawerHeartCount.setText(getHeartsLabel());
        }
        try { invalidateOptionsMenu(); } catch (Exception ignore) {}
    }

    // Runs on every resume (below), so a required release that arrived meanwhile is shown.
    public final void checkUpdateRequired() {
        // Skipped before onCreate has built the views and while the activity is finishing or
        // destroyed.
        if (toolbarViews == null || isFinishing() || isDestroyed()) return;
        if (!checkForcedUpdate()) {
            // When no update is required now, any open dialog tagged "update_required" is
            // dismissed. This clears the dialog once the server drops the requirement.
            app.events.EventBus.dismissDialog(getSupportFragmentManager(), "update_required");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Calligraphy is set up before super.onCreate.
        CalligraphySetup.initCalligraphy();
        super.onCreate(savedInstanceState);
        try {
            // Shortcut setup failures are only logged, so they never stop the screen from opening.
            ShortcutStore.ensureBaseline(this, true);
        } catch (Exception e) {
            android.util.Log.w("AppShortcuts", "ensureBaseline failed", e);
        }

        // Logged-out users go to the welcome screen in a cleared task. The early return skips
        // setContentView, so toolbarViews, menuAdapter and the other view fields stay null, and
        // the other handlers guard against that.
        if (!isLoggedIn()) {
            Intent i = new Intent(this, WelcomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(DEFAULT_ZERO, DEFAULT_ZERO);
            return;
        }
        // A cached header snapshot is applied before any view is bound, so the header and hearts
        // show stored values before the network answers.
        HomeHeaderSnapshot cachedTier1 = HomeHeaderStore.loadSnapshot(this);
        if (cachedTier1 != null) {
            HomeHeaderStore.applySnapshot(cachedTier1);
        }
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setContentView(R.layout.main_new);

        // Dialog callbacks are registered by tag, so dialogs recreated with the activity still
        // reach this instance.
        app.events.EventBus.register(this, "update_required", new UpdateCheckCallback(this, 0));
        app.events.EventBus.register(this, "hearts_earn", new UpdateCheckCallback(this, 1));
        Context applicationContext = getApplicationContext();
        app.events.EventBus.register(this, "launcher_intro", new LauncherIntroHandler(applicationContext));

        boolean shouldWaitForHomeBeforeSplashExit =
                getIntent() != null && getIntent().getBooleanExtra("wait_for_home_before_splash_exit", false);

        // A fresh launcher start counts only when there is no saved state. A recreation with saved
        // state never shows the splash unless the intent asks to wait for home.
        boolean startsFromLauncher = savedInstanceState == null &&
                getIntent() != null &&
                Intent.ACTION_MAIN.equals(getIntent().getAction()) &&
                getIntent().hasCategory(Intent.CATEGORY_LAUNCHER);
        showSplash = shouldWaitForHomeBeforeSplashExit || startsFromLauncher;
        splashView = findViewById(R.id.splashView);
        if (splashView != null) {
            if (!showSplash) {
                splashView.setVisibility(View.GONE);
            } else {
                splashView.setAlpha(1.0F);
                splashView.setVisibility(View.VISIBLE);
                TextView txtSplash = (TextView) splashView.findViewById(R.id.txtSplash);
                TextView txtVersionSplash = (TextView) splashView.findViewById(R.id.txtVersionSplash);
                txtSplash.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Asiatech.ttf"));
                txtSplash.setText("\u0646\u0648\u0622\u0645\u0648\u0632");
                txtVersionSplash.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ISFNRegular.ttf"));
                txtVersionSplash.setText("1.0.69-zarinpal");
            }
        }
        splashOverlay = findViewById(R.id.splashOverlay);
        menuTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.pages_titles)));
        // Slot assignment order matters: the later code casts each slot back to the type stored
        // here.
        SlotHolder views = new SlotHolder(0);
        DuoDrawerLayout drawerLayout = (DuoDrawerLayout) findViewById(R.id.drawer_layout);
        views.slotB = drawerLayout;
        views.slotC = (DuoMenuView) drawerLayout.getMenuView();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        views.slotD = toolbar;
        views.slotE = (RelativeLayout) findViewById(R.id.toolbar_color);
        views.slotF = (RelativeLayout) findViewById(R.id.layoutCustomHearts);
        toolbarViews = views;
        // These four values are read before setToolbarStyle first changes the padding and margins.
        toolbarBasePaddingLeft = toolbar.getPaddingLeft();
        toolbarBasePaddingRight = ((Toolbar) toolbarViews.slotD).getPaddingRight();
        titleMarginStartDefault = ((Toolbar) toolbarViews.slotD).getTitleMarginStart();
        titleMarginEndDefault = ((Toolbar) toolbarViews.slotD).getTitleMarginEnd();
        setSupportActionBar((Toolbar) toolbarViews.slotD);

        ((Toolbar) toolbarViews.slotD).setNavigationIcon(R.drawable.ic_line_menu_main_onprogress);

        ((Toolbar) toolbarViews.slotD).setNavigationOnClickListener(new NoOpClickListener());

        // Fragment lifecycle callbacks are registered for the container's direct children only
        // (recursive is false).
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentTracker(this, 0), false);

        DrawerMenuAdapter menuAdapter = new DrawerMenuAdapter();
        menuAdapter.titles = new ArrayList<>();
        menuAdapter.icons = new ArrayList<>();
        menuAdapter.itemViews = new ArrayList<>();
        menuAdapter.selectedIndex = 0;
        menuAdapter.activity = this;
        try {
            // Each item tag adds its android:title and android:icon in document order, with 0 when
            // there is no icon. That order sets the drawer positions used by selectDrawerItem and
            // menuTitles. A parse error is printed, and the lists keep whatever was read before
            // it.
            XmlResourceParser parser = getResources().getXml(R.menu.desk_menu);
            int ev = parser.getEventType();
            while (ev != XmlPullParser.END_DOCUMENT) {
                if (ev == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    String title = parser.getAttributeValue(
                            "http://schemas.android.com/apk/res/android", "title");
                    int icon = parser.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res/android", "icon", DEFAULT_ZERO);
                    menuAdapter.titles.add(title);
                    menuAdapter.icons.add(icon);
                }
                ev = parser.next();
            }
            parser.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.menuAdapter = menuAdapter;

        ((DuoMenuView) toolbarViews.slotC).setOnMenuClickListener(this);
        ((DuoMenuView) toolbarViews.slotC).setAdapter(this.menuAdapter);
        swipeHintController = new SwipeHintController((DuoMenuView) toolbarViews.slotC);
        // The toggle is installed as the drawer listener and synced so the navigation icon matches
        // the drawer's current state.
        final DrawerToggle drawerToggle = new DrawerToggle(this, (DuoDrawerLayout) toolbarViews.slotB, (Toolbar) toolbarViews.slotD);
        ((DuoDrawerLayout) toolbarViews.slotB).setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        findViewById(R.id.splashOverlay);
        AppUtils.setSystemBarAppearance(this, true);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        androidx.core.view.WindowInsetsControllerCompat controller = new androidx.core.view.WindowInsetsControllerCompat(window, decorView);
        int sdk = Build.VERSION.SDK_INT;
        // isRootScreen is still false here, so the navigation bar starts light.
        controller.setAppearanceLightNavigationBars(!isRootScreen);
        setSystemBarsLight(!isRootScreen);

        // The overlay is hidden and stops taking clicks until the drawer opens on API 27 or later.
        splashOverlay.setVisibility(View.GONE);
        splashOverlay.setOnClickListener(null);

        // The same UI task is posted twice: here after 10ms, and again once the toolbar has had a
        // layout pass.
        new Handler(Looper.getMainLooper()).postDelayed(new MainUiRunnable(this, 2), 10L);

        // Home is added only on a fresh create. After recreation the restored fragment is kept,
        // and the home title is set only if that fragment is home.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment(), false);
        }
        DrawerMenuAdapter adapter = this.menuAdapter;
        adapter.selectedIndex = 0;
        adapter.notifyDataSetChanged();
        getOnBackPressedDispatcher().addCallback(this, new ListenerRegistry(1, this));

        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container_mobile_layer);
        if (savedInstanceState == null || page instanceof HomeFragment) {
            updateHomeTitle();
        }

        // Runs again once the toolbar has been laid out.
        ((Toolbar) toolbarViews.slotD).post(new MainUiRunnable(this, 2));
        TextView txtQuizs = (TextView) findViewById(R.id.countQuizs);
        txtQuizs.setText(getHeartsLabel());

        Button btnQuizs = (Button) findViewById(R.id.btnQuizs);
        // The heart button states come from the "app_configs" preferences, which styleHeartButton
        // reads as the strings "true" and "false".
        SharedPreferences homePageDataPref = getSharedPreferences("app_configs", MODE_PRIVATE);
        String heartAcquireInAppItem = homePageDataPref.getString("heart_acquire_match", null);
        styleHeartButton(btnQuizs, heartAcquireInAppItem, R.drawable.ic_quiz_guide_home);
        btnQuizs.setOnClickListener(new MainMenuClickListener(this, 2));

        Button btnInviteFriends = (Button) findViewById(R.id.btnInviteFriends);
        String heartAcquireInviteFriends = homePageDataPref.getString("heart_acquire_invite", null);
        styleHeartButton(btnInviteFriends, heartAcquireInviteFriends, R.drawable.ic_invite_guide_home);
        btnInviteFriends.setOnClickListener(new MainMenuClickListener(this, 3));

        Button btnInAppItem = (Button) findViewById(R.id.btnInAppItem);
        btnInAppItem.setOnClickListener(new MainMenuClickListener(this, 5));
        MyApp.toggleGate.observe(this, new MainStatusObserver(this, 2));

        // Intent extras are handled only when no forced update is shown.
        if (!checkForcedUpdate()) {
            handleIntentExtras(getIntent());
        }
        updateDrawerHeader();
        // The profile request is made here, which is why onResume skips its first one.
        observeProfileRevision();
        // The first onResume must not request the same profile revision again.
        skipNextProfileRefresh = true;

        TypedValue tv = new TypedValue();
        // Toolbar height is the theme's actionBarSize, or 56dp when the attribute does not
        // resolve. For example, 56dp at density 3 is 168px. The insets listener gets this value.
        int toolbarHeight = getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)
                ? TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics())
                : (int) (getResources().getDisplayMetrics().density * 56.0F);
        findViewById(R.id.container_mobile_layer);
        View rootDecorView = getWindow().getDecorView();
        ToolbarInsetsListener insetsListener = new ToolbarInsetsListener(toolbarHeight, this);
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(rootDecorView, insetsListener);
        // Insets are requested at once so the listener runs without waiting for a system change.
        androidx.core.view.ViewCompat.requestApplyInsets(getWindow().getDecorView());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean homeVisible = isHomeVisible();
        setToolbarStyle(homeVisible);
        getMenuInflater().inflate(homeVisible ? 2131689473 : 2131689474, menu);
        MenuItem streakItem = menu.findItem(2131361864);
        MenuItem heartsItem = menu.findItem(2131361855);
        MenuItem readinessItem = menu.findItem(2131361862);
        // Each action view is inflated fresh on every menu rebuild, so click listeners and badge
        // values are bound again each time the menu is invalidated.
        View streakView = getLayoutInflater().inflate(2131558526, null);
        View heartsView = getLayoutInflater().inflate(2131558524, null);
        View readinessView = getLayoutInflater().inflate(2131558525, null);
        streakItem.setActionView(streakView);
        heartsItem.setActionView(heartsView);
        readinessItem.setActionView(readinessView);
        readinessView.setOnClickListener(new MainMenuClickListener(this, 7));
        TextView readinessText = (TextView) readinessView.findViewById(2131362972);
        ImageView readinessIcon = (ImageView) readinessView.findViewById(2131362029);
        int readinessPercent = SessionCache.getReadinessPercent();
        // The readiness icon and colour use three bands. For example, 80 uses the first icon, 50
        // the second and 10 the third.
        int iconRes = readinessPercent >= 75 ? 2131230938 : readinessPercent >= 40 ? 2131230939 : 2131230937;
        if (readinessIcon != null) {
            readinessIcon.setImageResource(iconRes);
        }
        int readinessColor = readinessPercent >= 75 ? -12926325 : readinessPercent >= 40 ? -612292 : -502394;
        // A value from 0 to 100 is shown formatted with a suffix character. Anything outside that
        // range, such as a negative value, shows the em-dash placeholder, which bindMenuBadge
        // describes with its no-data phrase.
        bindMenuBadge(readinessText, readinessPercent >= 0 && readinessPercent <= 100
                ? NumberFormatter.format(readinessPercent) + "\u066a" : "\u2014", readinessColor,
                "\u0622\u0645\u0627\u062f\u06af\u06cc \u0622\u0632\u0645\u0648\u0646");
        streakView.setOnClickListener(new MainMenuClickListener(this, 8));
        bindMenuBadge((TextView) streakView.findViewById(2131362972), AppUtils.formatCount(SessionCache.getKnownStreakDays()),
                getColor(2131099801),
                "\u0631\u0648\u0632\u0647\u0627\u06cc \u0645\u0637\u0627\u0644\u0639\u0647\u0654 \u067e\u06cc\u0648\u0633\u062a\u0647");
        bindMenuBadge((TextView) heartsView.findViewById(2131362882), getHeartsLabel(), getColor(2131100662),
                "\u0642\u0644\u0628\u200c\u0647\u0627");
        heartsView.setOnClickListener(new MainMenuClickListener(this, 0));
        ((RelativeLayout) toolbarViews.slotF).setOnClickListener(new MainMenuClickListener(this, 1));
        // Sizing runs after the action views are attached, because it looks them up through the
        // menu items.
        layoutMenuItems(menu);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeHeaderChanged(HomeHeaderChanged event) {
        // Ignored before onCreate has built the views and after logout.
        if (toolbarViews == null || !isLoggedIn()) return;
        updateDrawerHeader();
        invalidateOptionsMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DrawerStateEvent event) {
        SwipeHintController hintController = swipeHintController;
        if (hintController != null) {
            SlotHolder views = toolbarViews;
            if (views != null) {
                // State 1 means the drawer opened. Any other state counts as closed.
                boolean opened = event.state == 1;
                boolean openedByDrag = ((DuoDrawerLayout) views.slotB).openedByDrag;
                // The hint logic runs only when the open state differs from the controller's
                // stored flag, so repeated events with the same state do nothing.
                if (opened != hintController.b) {
                    hintController.b = opened;
                    // On close, a shown hint fades out over 150ms and ViewRemover takes it out of
                    // the layout. The stored reference is cleared first, so a new open starts
                    // clean.
                    if (!opened) {
                        View shownHint = (View) hintController.d;
                        if (shownHint != null) {
                            hintController.d = null;
                            shownHint.animate().cancel();
                            shownHint.animate().alpha(0.0F).setStartDelay(0L).setDuration(150L)
                                    .withEndAction(new ViewRemover(shownHint, 0)).start();
                        }
                    } else {
                        View menuView = (DuoMenuView) hintController.c;
                        SharedPreferences hintPrefs = menuView.getContext()
                                .getSharedPreferences("drawer_swipe_hint_v2", 0);
                        // One drag open marks the user as knowing the swipe, which blocks the hint
                        // for good.
                        if (openedByDrag) {
                            hintPrefs.edit().putBoolean("knows_swipe", true).apply();
                        } else {
                            int buttonOpens = hintPrefs.getInt("button_opens", 0) + 1;
                            boolean knowsSwipe = hintPrefs.getBoolean("knows_swipe", false);
                            boolean shown = hintPrefs.getBoolean("shown", false);
                            WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(menuView);
                            // Insets type 16 is WindowInsetsCompat.Type.systemGestures(). A right
                            // gesture inset of 0 means there is no edge-swipe zone there, and the
                            // hint shows only in that case.
                            boolean noGestureEdge = rootInsets != null && rootInsets.getInsets(16).right == 0;
                            // The hint appears once, after the drawer was opened by the button three times.
                            boolean showHint = !knowsSwipe && !shown && noGestureEdge && buttonOpens >= 3;
                            // The open count is saved on every button open, even when no hint
                            // shows. "shown" is written in the same edit, so the hint never
                            // appears twice. Example: with no swipe known and no hint shown yet,
                            // the third button open shows it.
                            SharedPreferences.Editor editor = hintPrefs.edit().putInt("button_opens", buttonOpens);
                            if (showHint) {
                                editor.putBoolean("shown", true);
                            }
                            editor.apply();
                            if (showHint) {
                                ViewGroup container = (ViewGroup) menuView.findViewById(2131362084);
                                if (container != null) {
                                    View hintLayout = LayoutInflater.from(menuView.getContext()).inflate(2131558474, container, false);
                                    hintController.d = hintLayout;
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hintLayout.getLayoutParams();
                                    WindowInsetsCompat navInsets = ViewCompat.getRootWindowInsets(menuView);
                                    // Insets type 2 is navigationBars(). The bottom margin is 16dp
                                    // plus the larger of the app's minimum inset and the
                                    // navigation bar height. Example at density 3: a 126px bar
                                    // gives 48 + 126 = 174px, if the minimum is smaller.
                                    int navBottom = Math.max(AppUtils.minNavigationInset, navInsets != null ? navInsets.getInsets(2).bottom : 0);
                                    layoutParams.bottomMargin = Math.round(16
                                            * menuView.getResources().getDisplayMetrics().density) + navBottom;
                                    container.addView((View) hintController.d, layoutParams);
                                    DrawerSwipeHintView hintView = (DrawerSwipeHintView) ((View) hintController.d)
                                            .findViewById(2131362078);
                                    Context context = menuView.getContext();
                                    int sdk = Build.VERSION.SDK_INT;
                                    // Animations count as enabled through areAnimatorsEnabled on
                                    // API 26 and later, and through a non-zero animator duration
                                    // scale before that. The entrance slides the hint up 12dp
                                    // while fading it in, 320ms long after a 220ms delay.
                                    if (sdk >= 26 ? ValueAnimator.areAnimatorsEnabled()
                                            : Settings.Global.getFloat(context.getContentResolver(),
                                            "animator_duration_scale", 1.0F) != 0.0F) {
                                        ((View) hintController.d).setAlpha(0.0F);
                                        ((View) hintController.d)
                                                .setTranslationY(Math.round(12
                                                * menuView.getResources().getDisplayMetrics().density));
                                        ((View) hintController.d).animate().alpha(1.0F).translationY(0.0F).setStartDelay(220L)
                                                .setDuration(320L).setInterpolator(new DecelerateInterpolator()).start();
                                    }
                                    // A sweep left running from an earlier hint is cancelled
                                    // before a new one starts.
                                    ValueAnimator runningAnimator = hintView.animator;
                                    if (runningAnimator != null) {
                                        runningAnimator.cancel();
                                        hintView.animator = null;
                                    }
                                    Context hintContext = hintView.getContext();
                                    // With animations off, the sweep jumps to its final drawn
                                    // state. Otherwise progress runs from 0 to 3 over 3600ms after
                                    // 350ms, and UpdateListener applies each frame to the hint
                                    // view.
                                    if (sdk >= 26 ? !ValueAnimator.areAnimatorsEnabled()
                                            : Settings.Global.getFloat(hintContext.getContentResolver(),
                                            "animator_duration_scale", 1.0F) == 0.0F) {
                                        hintView.sweepProgress = 1.0F;
                                        hintView.fadeProgress = 1.0F;
                                        hintView.invalidate();
                                    } else {
                                        (hintView.animator = ValueAnimator.ofFloat(0.0F, 3.0F)).setDuration(3600L);
                                        hintView.animator.setStartDelay(350L);
                                        hintView.animator.setInterpolator(new LinearInterpolator());
                                        hintView.animator.addUpdateListener(new UpdateListener(1, hintView));
                                        hintView.sweepProgress = 0.0F;
                                        hintView.fadeProgress = 0.0F;
                                        hintView.animator.start();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 27 the rest of this handler does nothing, so opening the drawer neither
        // refreshes data nor shows the overlay.
        if (sdkInt >= 27) {
            if (event.state == 1) {
                // Opening refreshes the profile and the unread badge, switches the bars to dark
                // content and shows the overlay, which takes taps while the drawer is open.
                // Closing restores the light bars, whose navigation part depends on isRootScreen,
                // and hides the overlay.
                observeProfileRevision();
                refreshNotifications();
                AppUtils.setSystemBarAppearance(this, false);
                setSystemBarsLight(false);
                getWindow().getDecorView().postDelayed(new MainUiRunnable(this, 1), 180L);
                splashOverlay.setVisibility(View.VISIBLE);
                splashOverlay.setOnClickListener(new MainMenuClickListener(this, 6));
            } else {
                AppUtils.setSystemBarAppearance(this, true);
                Window window = getWindow();
                View decorView = getWindow().getDecorView();
                androidx.core.view.WindowInsetsControllerCompat controller = new androidx.core.view.WindowInsetsControllerCompat(window, decorView);
                controller.setAppearanceLightNavigationBars(!isRootScreen);
                setSystemBarsLight(!isRootScreen);
                splashOverlay.setVisibility(View.GONE);
                splashOverlay.setOnClickListener(null);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. It is then routed only when no forced
        // update is shown.
        setIntent(intent);
        if (!checkForcedUpdate()) handleIntentExtras(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationsRead(NotificationsRead event) {
        // Ignored until the adapter exists and while logged out.
        if (menuAdapter == null || !isLoggedIn()) return;
        String userId = StudentSession.getUserId(this);
        String ownerKey = AppUtils.buildOwnerKey(StudentSession.getStudentId(this), userId);
        // Only an event for the current account counts, compared by owner key.
        if (event.owner == null || !event.owner.equals(ownerKey)) return;
        notificationRefreshCount++; // supersedes any in-flight unread fetch
        // The badge is hidden right away. The refetch then brings the server's unread state back.
        menuAdapter.showBadge = false;
        menuAdapter.notifyDataSetChanged();
        refreshNotifications();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        boolean prepared = super.onPrepareOptionsMenu(menu);
        // Sizing runs again each time the menu is prepared, because the toolbar width may have
        // changed since the menu was created.
        layoutMenuItems(menu);
        return prepared;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileSettingsChanged(ProfileSettingsChanged event) {
        String userId = StudentSession.getUserId(this);
        // Acts only on changes for the current account whose revision matches the current profile
        // revision. An event that carries an older revision is ignored.
        if (Objects.equals(AppUtils.buildOwnerKey(StudentSession.getStudentId(this), userId), event.owner)
                && event.revision == SessionCache.profileRevision()
                && toolbarViews != null) {
            HomeHeaderSnapshot profileSnapshot = HomeHeaderStore.loadSnapshot(this);
            if (profileSnapshot != null) {
                HomeHeaderStore.applySnapshot(profileSnapshot);
            }
            // Rebinds from the snapshot, then requests both the profile and the summary, so the
            // views show cached values until fresh data arrives.
            updateDrawerHeader();
            invalidateOptionsMenu();
            observeProfileRevision();
            observeProfileSnapshot();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipped when onCreate left early, when logged out, and while finishing or destroyed.
        if (toolbarViews != null && isLoggedIn() && !isFinishing() && !isDestroyed()) {
            checkUpdateRequired();
            Context applicationContext = getApplicationContext();
            boolean notificationsEnabled = androidx.core.app.NotificationManagerCompat.from(applicationContext).areNotificationsEnabled();
            SharedPreferences registration = applicationContext.getSharedPreferences("device_registration", 0);
            // The notification permission state is reported only when it was never stored or when
            // it differs from the stored value. For example, turning notifications off in system
            // settings and coming back stores false and syncs the device registration once.
            if (!registration.contains("reported_notifications_enabled")
                    || registration.getBoolean("reported_notifications_enabled", notificationsEnabled) != notificationsEnabled) {
                applicationContext.getApplicationContext().getSharedPreferences("device_registration", 0).edit()
                        .putBoolean("reported_notifications_enabled", notificationsEnabled).apply();
                DialogHub.syncDeviceRegistration(applicationContext);
            }
            if (getSupportFragmentManager().findFragmentById(R.id.container_mobile_layer) instanceof HomeFragment) {
                updateHomeTitle();
            }
            // The drawer is closed on every resume, so a returning user lands on the page itself.
            if (((DuoDrawerLayout) toolbarViews.slotB).isDrawerOpen()) {
                ((DuoDrawerLayout) toolbarViews.slotB).closeDrawer();
            }
            if (homeDataManager == null) {
                homeDataManager = new HomeRepository(this);
            }
            // Dashboard, settings and subjects each get their own LiveData and observer. The
            // repeated null checks re-create the repository if it is null before the next load.
            MutableLiveData statusData = new MutableLiveData();
            statusData.observe(this, new MainStatusObserver(this, 1));
            homeDataManager.loadDashboard(statusData);
            if (homeDataManager == null) {
                homeDataManager = new HomeRepository(this);
            }
            MutableLiveData configData = new MutableLiveData();
            configData.observe(this, new MainStatusObserver(this, 0));
            homeDataManager.loadSettings(configData);
            observeProfileSnapshot();
            if (homeDataManager == null) {
                homeDataManager = new HomeRepository(this);
            }
            MutableLiveData dailyData = new MutableLiveData();
            dailyData.observe(this, new ResponseHandler(this, 0, dailyData));
            homeDataManager.loadSubjects(dailyData);
            // Changed means the profile revision moved since the last observeProfileRevision call.
            // The first resume after onCreate only clears the skip flag. Later resumes request
            // once when nothing changed. On a change, the cached header is reapplied and one
            // request is made.
            boolean revisionChanged = profileRevisionSnapshot != SessionCache.profileRevision();
            if (skipNextProfileRefresh) {
                skipNextProfileRefresh = false;
            } else if (!revisionChanged) {
                observeProfileRevision();
            }
            if (revisionChanged) {
                HomeHeaderSnapshot snapshot = HomeHeaderStore.loadSnapshot(this);
                if (snapshot != null) {
                    HomeHeaderStore.applySnapshot(snapshot);
                }
                updateDrawerHeader();
                invalidateOptionsMenu();
                observeProfileRevision();
            }
        }
    }

    @Override
    public final void onStart() {
        // Registration is held only between onStart and onStop, so subscriber methods never run
        // while the activity is stopped.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final boolean shouldUseEdgeToEdge() {
        // Edge-to-edge is turned off for this activity. Insets are handled by the listener
        // installed in onCreate.
        return false;
    }

    /**
     * Root screens get no container bottom padding and show bottom_nav only when bottomInset is
     * above 0. Other screens are padded by bottomInset and hide bottom_nav. Navigation bar icons
     * are light only for non-root screens.
     */
    public final void applyBottomInset() {
        View container = findViewById(R.id.container_mobile_layer);
        if (container != null) {
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), isRootScreen ? DEFAULT_ZERO : bottomInset);
        }
        View nav = findViewById(R.id.bottom_nav);
        if (nav != null) nav.setVisibility(isRootScreen && bottomInset > DEFAULT_ZERO ? View.VISIBLE : View.GONE);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        androidx.core.view.WindowInsetsControllerCompat controller = new androidx.core.view.WindowInsetsControllerCompat(window, decorView);
        int sdk = Build.VERSION.SDK_INT;
        controller.setAppearanceLightNavigationBars(!isRootScreen);
    }

    /**
     * Returns true on the first call and whenever the centring changes, and false for a repeat of
     * the same style.
     */
    public final boolean setToolbarStyle(boolean centered) {
        if (toolbarViews == null) return false;
        boolean changed = !toolbarStyleApplied || lastTitleCentered != centered;
        toolbarStyleApplied = true;
        lastTitleCentered = centered;
        int horizontalPadding = Math.round(getResources().getDisplayMetrics().density * 12.0F);
        Toolbar toolbar = (Toolbar) toolbarViews.slotD;
        // The toolbar keeps its original padding plus 12dp on the left.
        toolbar.setPadding(toolbarBasePaddingLeft + horizontalPadding, toolbar.getPaddingTop(),
                toolbarBasePaddingRight, toolbar.getPaddingBottom());
        // Centred titles get their inflated margins back. Start-aligned titles use 4dp on both
        // sides, which is 12px at density 3.
        int titleMargin = Math.round(getResources().getDisplayMetrics().density * 4.0F);
        toolbar.setTitleMarginStart(centered ? titleMarginStartDefault : titleMargin);
        toolbar.setTitleMarginEnd(centered ? titleMarginEndDefault : titleMargin);
        toolbar.setTitleTextAppearance(this, centered ? R.style.ToolbarTitleCentered : R.style.ToolbarTitleStart);
        return changed;
    }

    /**
     * Replaces the container's fragment, optionally on the back stack, then updates the
     * root-screen state and insets. The commit is asynchronous, so isHomeVisible may still see the
     * old fragment right after this call.
     */
    public final void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.replace(R.id.container_mobile_layer, fragment);
        transaction.commit();
        // While the splash is still pending and the new page is not home, the post-draw handling
        // runs now, which also posts the splash exit.
        if (showSplash && !(fragment instanceof HomeFragment)) {
            handleReferralNotice();
        }
        // Only these five fragment types count as root screens. Any other fragment clears the
        // flag.
        isRootScreen = fragment instanceof ProfileFragment
                || fragment instanceof FeedFragment
                || fragment instanceof LeagueFragment
                || fragment instanceof ReadinessFragment
                || fragment instanceof FaqFragment;
        applyBottomInset();
    }

    public final void navigateTo(Fragment fragment) {
        // Pops every back stack entry, then replaces without adding one, so after a drawer or deep
        // link navigation the back stack is empty.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(fragment, false);
    }

    public final void handleIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        // A notification tap is counted once: the id and type extras are removed before reporting,
        // so handling the same intent again skips this block. A missing type is reported as
        // "unknown".
        String notificationId = intent.getStringExtra("notification_id");
        if (notificationId != null && !notificationId.trim().isEmpty()) {
            String type = intent.getStringExtra("type");
            intent.removeExtra("notification_id");
            intent.removeExtra("type");
            Telemetry.reportEvent("notification_opened", Telemetry.mapOf("notification_type", type == null ? "unknown" : type));
            if (homeDataManager == null) {
                homeDataManager = new HomeRepository(this);
            }
            // The opened mark is sent with a SilentCallback, and its result does not affect the
            // screen.
            homeDataManager.api.markNotificationOpened(notificationId).enqueue(new SilentCallback(27));
        }
        String deepLink = intent.getStringExtra("deep_link");
        if (deepLink != null && !deepLink.isEmpty()) {
            // The extra is removed before routing, so a later call with the same intent does not
            // open the link again.
            intent.removeExtra("deep_link");
            handleDeepLink(deepLink);
        }
    }

    /**
     * Binds the drawer header from SessionCache. It needs toolbarViews, so callers invoke it only
     * after onCreate has built the views.
     */
    public final void updateDrawerHeader() {
        View headerView = ((DuoMenuView) toolbarViews.slotC).getHeaderView();
        Rank currentRank = SessionCache.currentRank;
        ProfileUser currentProfile = SessionCache.currentProfile;
        headerView.findViewById(2131362128).setOnClickListener(new MainMenuClickListener(this, 4));
        TextView rankText = (TextView) headerView.findViewById(2131362934);
        String stageLabel = "\u2014";
        Integer current;
        String rankLabel;
        if (currentRank != null && (current = currentRank.current) != null) {
            rankLabel = String.valueOf(current);
        } else {
            rankLabel = "\u2014";
        }
        rankText.setText(rankLabel);
        TextView changeText = (TextView) headerView.findViewById(2131362985);
        ImageView changeIcon = (ImageView) headerView.findViewById(2131362231);
        // When no league is joined, the rank and the change both show the em dash and the change
        // icon is hidden, whatever rank data is cached.
        if (SessionCache.leagueNotJoined) {
            rankText.setText("\u2014");
            changeText.setText("\u2014");
            changeText.setTextColor(getResources().getColor(2131099794));
            changeIcon.setVisibility(View.GONE);
        } else {
            Integer change;
            // A non-zero change shows its absolute value with a fixed suffix, a colour and an icon
            // for its sign. Example: -3 shows 3 with the falling colour and icon. A null or zero
            // change shows a fixed no-change text.
            if (currentRank != null && (change = currentRank.change) != null && change.intValue() != 0) {
                boolean rose = currentRank.change.intValue() > 0;
                changeText.setText(Math.abs(currentRank.change.intValue()) + " \u0631\u062a\u0628\u0647");
                changeText.setTextColor(getResources().getColor(rose ? 2131099800 : 2131100662));
                changeIcon.setVisibility(View.VISIBLE);
                changeIcon.setImageResource(rose ? 2131230940 : 2131230931);
            } else {
                changeText.setText("\u0628\u062f\u0648\u0646 \u062a\u063a\u06cc\u06cc\u0631");
                changeText.setTextColor(getResources().getColor(2131099794));
                changeIcon.setVisibility(View.GONE);
            }
        }
        TextView stageText = (TextView) headerView.findViewById(2131362868);
        ExamStage examCurrentStage;
        // The stage prefers a non-blank series name, then a positive stage number, and otherwise
        // the em dash.
        if (currentProfile != null && (examCurrentStage = currentProfile.examCurrentStage) != null) {
            String series = examCurrentStage.series;
            int stageNumber = examCurrentStage.stage_number;
            if (series != null && !series.trim().isEmpty()) {
                stageLabel = series.trim();
            } else if (stageNumber > 0) {
                stageLabel = String.valueOf(stageNumber);
            }
            stageText.setText(stageLabel);
        } else {
            stageText.setText("\u2014");
        }
        ImageView examIcon = (ImageView) headerView.findViewById(2131362216);
        String examIconUrl = currentProfile != null ? currentProfile.exam_icon_url : null;
        if (examIcon != null) {
            // The exam icon is loaded from the profile URL, with a fallback drawable when the URL
            // is null.
            AppUtils.loadImageWithGlide(examIcon, examIconUrl, 2131230985);
            examIcon.setVisibility(View.VISIBLE);
        }
        TextView daysText = (TextView) headerView.findViewById(2131362862);
        int daysToExam;
        if (currentProfile != null) {
            daysToExam = currentProfile.daysToExam;
        } else {
            daysToExam = -1;
        }
        // More than one day shows the count with a suffix. Exactly 1 and exactly 0 each show a
        // fixed word. A negative value, or no profile (taken as -1), shows a fixed fallback word.
        if (daysToExam > 1) {
            daysText.setText(daysToExam + " \u0631\u0648\u0632");
        } else if (daysToExam == 1) {
            daysText.setText("\u0641\u0631\u062f\u0627");
        } else if (daysToExam == 0) {
            daysText.setText("\u0627\u0645\u0631\u0648\u0632");
        } else {
            daysText.setText("\u0622\u0632\u0645\u0648\u0646");
        }
    }

    /**
     * A stored student id or a non-empty token is enough to count as logged in.
     */
    public final boolean isLoggedIn() {
        SharedPreferences prefs = getSharedPreferences("StudentPrefs", MODE_PRIVATE);
        String token = prefs.getString("token", null);
        int sid = prefs.getInt("student_id", -1);
        return ( sid != -1) || (token != null && !token.isEmpty());
    }

    public final String getHeartsLabel() {
        // Unlimited hearts in the session, or an infinite flag in the cached snapshot, both show
        // the same fixed symbol. Otherwise the cached count is formatted, and a null count is
        // passed through when there is no snapshot.
        if (SessionCache.heartsUnlimited()) {
            return "\u221e";
        }

        HomeHeaderSnapshot cachedSnapshot = HomeHeaderStore.loadSnapshot(this);
        HomeBootstrapResponse.Hearts heartsInfo = cachedSnapshot != null ? cachedSnapshot.hearts : null;
        Integer count = heartsInfo != null ? heartsInfo.count : null;
        if (heartsInfo != null && heartsInfo.is_infinite) {
            return "\u221e";
        }
        return AppUtils.formatCount(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OtherEvent event) {
        throw null;
    }
}
