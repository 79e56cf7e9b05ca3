/*
 * Groups several unrelated helpers in one class whose four untyped fields, owner, context, state
 * and cache, mean something different under each constructor. Every method casts those fields back
 * to the types its own constructor stored, so a method works only on an instance built by the
 * matching constructor; any other instance fails with a ClassCastException or
 * NullPointerException. One group fills a DialogSpec, checks it in show and hands it to a card or
 * sheet fragment as argument bundles. Another stores a Bundle as a JSON array in
 * SharedPreferences, with loadBundle and saveBundle sharing an in-memory copy in cache. The rest
 * wrap support action modes for a framework ActionMode.Callback, refresh ViewPager2 page
 * accessibility actions, build a DataLoader from providers, and keep a parent-linked chain of
 * scopes mapping names to n_2 values.
 */
package com.fenlenor.android.data;

import com.google.android.gms.common.internal.Preconditions;

import androidx.core.view.ViewCompat;

import analytics.AnalyticsFlags;
import analytics.AnalyticsLogger;
import analytics.AnalyticsApp;
import analytics.AnalyticsService;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.d_2;
import com.google.android.gms.internal.measurement.f_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.t_2;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenu;

import androidx.core.internal.view.SupportMenuItem;

import actionmode.SupportActionModeWrapper;

import androidx.collection.ArrayMap;

import inject.Factory;
import javax.inject.Provider;

import dialog.ButtonSpec;
import dialog.DialogSpec;
import dialog.MoroDialogFragment;
import dialog.MoroDialogFragment2;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import bridge.BridgeHandler;
import app.dispatch3.TaskDispatcher;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONException;
import app.events.EventBus;
import persistence.CachedQuestionDaoImpl;
import persistence.DatabaseStatement;

import loading.LoadCallback;
import loading.DataLoader;
import resource.ResourceHolder;
import queue.QueueHandle;

/**
 * Factory is served only by the four-Provider constructor, because get casts every field to
 * Provider.
 */
public final class DialogBuilder implements Factory {

    /**
     * Holds the AnalyticsApp for preferences, the ViewPager2, the ArrayMap of wrapped menus, a
     * fragment Supplier for sheets, the map of names that assign and setLocal leave alone, or a
     * DatabaseStatement, depending on the constructor. It is not final, so it can be set after
     * construction, and show treats any non-null value as a Supplier.
     */
    public Object owner;

    /**
     * Holds the Context used for string resources, the preferences key, the ActionMode.Callback,
     * the parent scope, a Provider, a TaskDispatcher or the database, depending on the
     * constructor.
     */
    public final Object context;

    /**
     * Holds the DialogSpec, the fallback Bundle, the Context for wrappers, the t_2 instance, a
     * BridgeHandler, a CachedQuestionDaoImpl or a Provider, depending on the constructor.
     */
    public final Object state;

    /**
     * Holds the dialog payload Bundle, the cached persisted Bundle, the action mode wrapper list,
     * the local scope map, a Provider or a DatabaseStatement, depending on the constructor.
     */
    public Object cache;

    /**
     * Requires a non-null app and a non-empty preferences key. The empty Bundle put in state is
     * what loadBundle falls back to when nothing usable is stored.
     */
    public DialogBuilder(AnalyticsApp owner, String key) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        Preconditions.checkNotEmpty(key);
        this.context = key;
        this.state = new Bundle();
    }

    /** A keyed dialog to fill in and show; EventBus makes these. */
    public DialogBuilder(Context context, DialogSpec spec) {
        // owner and cache stay null here, so show builds the spec's default fragment type and
        // sends an empty payload unless those fields are set later.
        this.context = context;
        this.state = spec;
    }

    /**
     * The providers are kept unresolved; get resolves all four again on every call.
     */
    public DialogBuilder(Provider context, Provider state, Provider cache, Provider owner) {
        this.context = context;
        this.state = state;
        this.cache = cache;
        this.owner = owner;
    }

    /** Creates the loader from the provided parts. */
    @Override
    public Object get() {
        // A new DataLoader is constructed on every call from whatever each provider returns at
        // that moment.
        Executor executor = (Executor) ((Provider) this.context).get();
        ResourceHolder resourceHolder = (ResourceHolder) ((Provider) this.state).get();
        LoadCallback loadCallback = (LoadCallback) ((Provider) this.cache).get();
        QueueHandle queueHandle = (QueueHandle) ((Provider) this.owner).get();
        return new DataLoader(executor, resourceHolder, loadCallback, queueHandle);
    }

    /**
     * Keeps null as null instead of producing the text "null", so an unset spec field stays unset.
     */
    public static String toStringOrNull(CharSequence charSequence) {
        return charSequence == null ? null : charSequence.toString();
    }

    /** Sets the body text from a string resource. */
    public void setBodyRes(int resId) {
        setBody(((Context) this.context).getString(resId));
    }

    /** Sets the body text. */
    public void setBody(String text) {
        ((DialogSpec) this.state).body = toStringOrNull(text);
    }

    /**
     * Replaces any earlier choices. Labels are converted first, so a null choiceLabels array
     * throws before the spec changes. A null choiceIds leaves the id list empty, and when labels
     * exist show then logs a size mismatch.
     */
    public void setChoices(String[] choiceIds, CharSequence[] choiceLabels, int[] icons, boolean actNowEach) {
        String[] labelTexts = new String[choiceLabels.length];
        for (int index = 0; index < choiceLabels.length; index++) {
            labelTexts[index] = toStringOrNull(choiceLabels[index]);
        }
        DialogSpec spec = (DialogSpec) this.state;
        ArrayList<String> ids = spec.choiceIds;
        ids.clear();
        ArrayList<String> labels = spec.choiceLabels;
        labels.clear();
        if (choiceIds != null) {
            for (String choiceId : choiceIds) {
                ids.add(choiceId);
            }
        }
        for (String labelText : labelTexts) {
            labels.add(labelText);
        }
        // The array reference is stored as given; show checks its length against the number of
        // ids.
        spec.choiceIcons = icons;
        // Resets the selection to -1, which passes show's only selection check, selected >= choice
        // count, whatever the count.
        spec.selected = -1;
        // show reports a problem when requireChoice is set together with actNow.
        spec.actNow = actNowEach;
    }

    /** Adds a fact row; a missing label or value becomes an empty string. */
    public void addFact(String label, String value) {
        String labelText = toStringOrNull(label);
        String valueText = toStringOrNull(value);
        DialogSpec spec = (DialogSpec) this.state;
        // Writing empty strings for nulls keeps factLabels and factValues the same length, so the
        // label at index i always pairs with the value at index i.
        spec.factLabels.add(labelText == null ? "" : labelText);
        spec.factValues.add(valueText == null ? "" : valueText);
    }

    /**
     * Looks up the wrapper by reference identity, so each support ActionMode maps to one framework
     * wrapper across calls. Nothing here removes entries, so the list grows by one per distinct
     * mode, and the search is linear.
     */
    public SupportActionModeWrapper wrapperFor(androidx.appcompat.view.ActionMode supportActionMode) {
        ArrayList wrappers = (ArrayList) this.cache;
        int size = wrappers.size();
        for (int index = 0; index < size; index++) {
            SupportActionModeWrapper wrapper = (SupportActionModeWrapper) wrappers.get(index);
            if (wrapper != null && wrapper.target == supportActionMode) {
                return wrapper;
            }
        }
        // In this constructor state holds the Context and context holds the callback.
        SupportActionModeWrapper created = new SupportActionModeWrapper((Context) this.state, supportActionMode);
        wrappers.add(created);
        return created;
    }

    /** Adds a note from a string resource. */
    public void addNote(int resId) {
        String text = ((Context) this.context).getString(resId);
        ((DialogSpec) this.state).notes.add(toStringOrNull(text));
    }

    /**
     * The item wrapper is built fresh on every click, while the action mode wrapper is reused; the
     * callback's answer is returned unchanged.
     */
    public boolean clickActionItem(androidx.appcompat.view.ActionMode supportActionMode, MenuItem item) {
        SupportActionModeWrapper wrapper = wrapperFor(supportActionMode);
        MenuItemWrapperICS itemWrapper = new MenuItemWrapperICS((Context) this.state, (SupportMenuItem) item);
        return ((ActionMode.Callback) this.context).onActionItemClicked(wrapper, itemWrapper);
    }

    public boolean createActionMenu(androidx.appcompat.view.ActionMode supportActionMode, SupportMenu supportMenu) {
        SupportActionModeWrapper wrapper = wrapperFor(supportActionMode);
        // Keyed by SupportMenu, so a menu seen again reuses its MenuWrapperICS instead of wrapping
        // it a second time.
        ArrayMap menus = (ArrayMap) this.owner;
        Menu menu = (Menu) menus.get(supportMenu);
        if (menu == null) {
            menu = new MenuWrapperICS((Context) this.state, supportMenu);
            menus.put(supportMenu, menu);
        }
        return ((ActionMode.Callback) this.context).onCreateActionMode(wrapper, menu);
    }

    /** Adds the primary action with a label from a string resource. */
    public void addPrimaryAction(int resId, String id) {
        // Role 1 is the plain primary; show counts it as a primary and rejects it under a coral
        // palette.
        String title = toStringOrNull(((Context) this.context).getString(resId));
        ((DialogSpec) this.state).addAction(1, title, id);
    }

    /** Adds the secondary action (role 3) with a label from a string resource. */
    public void addSecondaryAction(int resId, String id) {
        String title = toStringOrNull(((Context) this.context).getString(resId));
        ((DialogSpec) this.state).addAction(3, title, id);
    }

    /**
     * Shows the dialog from a fragment, unless the fragment is not added, is hidden or has no host.
     *
     * @return the result of {@link #show}, or false when skipped
     */
    public boolean showFromFragment(Fragment fragment) {
        if (fragment.isAdded() && !fragment.isHidden() && fragment.getHost() != null) {
            // Uses the child fragment manager, so the dialog belongs to this fragment rather than
            // to its activity.
            return show(fragment.getChildFragmentManager());
        }
        return false;
    }

    public boolean showFromActivity(FragmentActivity fragmentActivity) {
        // A finishing or destroyed activity is skipped before its manager is even consulted.
        if (fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            return false;
        }
        return show(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * Validates the spec, logs what is wrong with it and shows the dialog on the given manager.
     * Nothing is shown while the manager is destroyed or has saved its state.
     *
     * @return true when the dialog was shown or one with the same key already is
     */
    public boolean show(FragmentManager fragmentManager) {
        // Committing the show transaction after state is saved would make the FragmentManager
        // throw, so the call returns false instead.
        if (fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) {
            return false;
        }
        DialogSpec spec = (DialogSpec) this.state;
        // A dialog already showing under the same key counts as success, so repeated calls do not
        // stack copies.
        if (EventBus.isShowing(fragmentManager, spec.key)) {
            return true;
        }
        // specified makes this default apply once: the first show turns the palette coral when a
        // destructive primary (role 2) exists. Later shows keep whatever palette is set by then.
        if (!spec.specified) {
            spec.specified = true;
            if (spec.findAction(2) != null) {
                spec.palette = "coral";
            }
        }
        // Problems are collected and logged together, and none of them stops the dialog from being
        // shown. For example, a card with no title and two role-1 actions logs "the dialog has no
        // title; a card needs exactly one primary, found 2" and still appears.
        ArrayList<String> problems = new ArrayList<>();
        String key = spec.key;
        if (key == null || key.trim().isEmpty()) {
            problems.add("the dialog has no request key");
        }
        if (!DialogSpec.isNotBlank(spec.title)) {
            problems.add("the dialog has no title");
        }
        int primaryCount = 0;
        int secondaryCount = 0;
        int textCount = 0;
        // Roles 1 and 2 count as primary, 3 as secondary, and 4 and 5 as text. Any other role is
        // counted nowhere here but throws later, when the roles are written to the bundle.
        for (ButtonSpec action : spec.actions) {
            int kind = action.role;
            if (kind == 1 || kind == 2) {
                primaryCount++;
            } else if (kind != 3) {
                if (kind == 4 || kind == 5) {
                    textCount++;
                }
            } else {
                secondaryCount++;
            }
            if (!DialogSpec.isNotBlank(action.label)) {
                problems.add("an action has no label");
            }
            String actionId = action.id;
            if (!DialogSpec.isNotBlank(actionId)) {
                problems.add("an action has no id");
            } else if ("cancelled".equals(actionId) || "choice".equals(actionId)) {
                problems.add("action id '" + actionId + "' is reserved");
            }
        }
        // A builder handed a fragment Supplier (quiet hours, payment history, the survey) shows
        // that fragment, and those are all sheets, whichever factory built the spec.
        boolean sheet = spec.sheet || this.owner != null;
        // A card needs exactly one primary, while a sheet may have none or one.
        if (!sheet && primaryCount != 1) {
            problems.add("a card needs exactly one primary, found " + primaryCount);
        }
        if (sheet && primaryCount > 1) {
            problems.add("a sheet has at most one primary, found " + primaryCount);
        }
        if (secondaryCount > 1) {
            problems.add("at most one secondary, found " + secondaryCount);
        }
        if (textCount > 1) {
            problems.add("at most one text action (a destructive text action counts), found " + textCount);
        }
        // Coral is checked both ways: a role-2 action requires it, and a role-1 action forbids it.
        boolean coral = "coral".equals(spec.palette);
        if (spec.findAction(2) != null && !coral) {
            problems.add("a destructive primary must be CORAL");
        }
        if (coral && spec.findAction(1) != null) {
            problems.add("CORAL means losing something: a safe primary never wears it");
        }
        if (DialogSpec.isNotBlank(spec.scene)) {
            // The break reports a scene with several destructive actions only once.
            for (ButtonSpec action : spec.actions) {
                int kind = action.role;
                if (kind == 2 || kind == 5) {
                    problems.add("no panda scene on a destructive dialog");
                    break;
                }
            }
        }
        if (DialogSpec.isNotBlank(spec.scene) && spec.icon != 0) {
            problems.add("set a scene or an icon, not both");
        }
        // Valid sizes are 0 to 56 inclusive, where 0 means no size. A non-zero size also needs a
        // non-zero icon.
        int iconSize = spec.iconSize;
        if (iconSize < 0 || iconSize > 56) {
            problems.add("a badge icon is at most 56dp, found " + spec.iconSize);
        }
        if (spec.iconSize != 0 && spec.icon == 0) {
            problems.add("an icon size needs an icon");
        }
        ArrayList choiceIds = spec.choiceIds;
        if (!choiceIds.isEmpty() && !sheet) {
            problems.add("choices belong in a sheet");
        }
        if (choiceIds.size() != spec.choiceLabels.size()) {
            problems.add("every choice needs one id and one label");
        }
        int[] choiceIcons = spec.choiceIcons;
        if (choiceIcons != null && choiceIcons.length != choiceIds.size()) {
            problems.add("choice icons must match the choices");
        }
        // Only the upper bound is checked, so the -1 left by setChoices passes.
        if (spec.selected >= choiceIds.size()) {
            problems.add("the selected choice does not exist");
        }
        // requireChoice is accepted only with non-empty choices, a primary action and actNow off.
        if (spec.requireChoice != null && (spec.actNow || spec.getPrimaryAction() == null || choiceIds.isEmpty())) {
            problems.add("requireChoice needs radio choices and a primary that sends them");
        }
        // For example, a card with four facts logs "a card shows at most 3 facts, found 4"; a
        // sheet would allow up to eight.
        int maxFacts = sheet ? 8 : 3;
        int factCount = spec.factLabels.size();
        if (factCount > maxFacts) {
            problems.add((sheet ? "a sheet" : "a card") + " shows at most " + maxFacts + " facts, found " + factCount);
        }
        if (!problems.isEmpty()) {
            // A null key is printed as "null" in the message.
            SentryLogcatAdapter.w("MoroDialog", "MoroDialog '" + key + "': " + String.join("; ", problems));
        }
        // The spec is flattened into a nested Bundle. Its lists are copied into new ArrayLists, so
        // later edits to the spec do not change arguments that were already built.
        Bundle arguments = new Bundle();
        Bundle specBundle = new Bundle();
        specBundle.putString("key", key);
        specBundle.putBoolean("sheet", sheet);
        specBundle.putString("palette", spec.palette);
        specBundle.putString("scene", spec.scene);
        specBundle.putInt("icon", spec.icon);
        specBundle.putInt("icon_size", spec.iconSize);
        specBundle.putString("eyebrow", spec.eyebrow);
        specBundle.putString("title", spec.title);
        specBundle.putString("topic", spec.topic);
        specBundle.putString("body", spec.body);
        specBundle.putBoolean("server_text", spec.serverText);
        specBundle.putStringArrayList("fact_labels", new ArrayList<>(spec.factLabels));
        specBundle.putStringArrayList("fact_values", new ArrayList<>(spec.factValues));
        specBundle.putStringArrayList("notes", new ArrayList<>(spec.notes));
        ArrayList<String> roles = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();

        for (ButtonSpec action : spec.actions) {
            int kind = action.role;

            // Maps roles 1 to 5 onto indices 0 to 4. Any other role throws a NullPointerException
            // through throw null; this happens after the warning is logged and before any fragment
            // is created.
            final int roleIndex = switch (kind) {
                case 1 -> 0;
                case 2 -> 1;
                case 3 -> 2;
                case 4 -> 3;
                case 5 -> 4;
                default -> throw null;
            };

            switch (roleIndex) {
                case 0: {
                    roles.add("PRIMARY");
                    break;
                }
                case 1: {
                    roles.add("DESTRUCTIVE_PRIMARY");
                    break;
                }
                case 2: {
                    roles.add("SECONDARY");
                    break;
                }
                case 3: {
                    roles.add("TEXT");
                    break;
                }
                case 4: {
                    roles.add("DESTRUCTIVE_TEXT");
                    break;
                }
                default: {
                    throw null;
                }
            }
            labels.add(action.label);
            ids.add(action.id);
        }
        specBundle.putStringArrayList("action_roles", roles);
        specBundle.putStringArrayList("action_labels", labels);
        specBundle.putStringArrayList("action_ids", ids);
        specBundle.putStringArrayList("choice_ids", new ArrayList<>(choiceIds));
        specBundle.putStringArrayList("choice_labels", new ArrayList<>(spec.choiceLabels));
        specBundle.putIntArray("choice_icons", spec.choiceIcons);
        specBundle.putInt("selected", spec.selected);
        specBundle.putBoolean("act_now", spec.actNow);
        specBundle.putString("require_choice", spec.requireChoice);
        specBundle.putString("status", spec.status);
        specBundle.putBoolean("status_error", spec.statusError);
        // Only 1, 2 and 3 have names; any other value throws a NullPointerException and no dialog
        // is shown.
        int dismiss = spec.dismiss;
        String dismissName;
        if (dismiss == 1) {
            dismissName = "FREE";
        } else if (dismiss == 2) {
            dismissName = "BACK_ONLY";
        } else if (dismiss == 3) {
            dismissName = "NEVER";
        } else {
            throw null;
        }
        specBundle.putString("dismiss", dismissName);
        specBundle.putBoolean("restorable", spec.restorable);
        arguments.putBundle("moro_spec", specBundle);
        // A null payload is replaced by an empty Bundle, so the arguments always carry both
        // moro_spec and moro_payload.
        Bundle payload = (Bundle) this.cache;
        arguments.putBundle("moro_payload", payload == null ? new Bundle() : payload);
        DialogFragment dialogFragment;
        // A sheet uses the Supplier's fragment when one is set, otherwise MoroDialogFragment2; a
        // card always uses MoroDialogFragment. Because a non-null owner forces sheet, a set
        // Supplier is always used.
        if (sheet) {
            Supplier supplier = (Supplier) this.owner;
            if (supplier != null) {
                dialogFragment = (DialogFragment) supplier.get();
            } else {
                dialogFragment = new MoroDialogFragment2();
            }
        } else {
            dialogFragment = new MoroDialogFragment();
        }
        dialogFragment.setArguments(arguments);
        // The key doubles as the fragment tag.
        dialogFragment.show(fragmentManager, key);
        try {
            // Runs the queued show transaction now instead of later on the main thread. If that
            // throws IllegalStateException the exception is swallowed, and true is returned either
            // way.
            fragmentManager.executePendingTransactions();
            return true;
        } catch (IllegalStateException unused) {
            return true;
        }
    }

    /** Adds a text action with a label from a string resource. */
    public void addTextAction(int resId, String id) {
        // Role 4 is the plain text action; show allows at most one text action, counting the
        // destructive kind (role 5).
        String title = toStringOrNull(((Context) this.context).getString(resId));
        ((DialogSpec) this.state).addAction(4, title, id);
    }

    /** Sets the title from a string resource. */
    public void setTitleRes(int resId) {
        String title = ((Context) this.context).getString(resId);
        ((DialogSpec) this.state).title = toStringOrNull(title);
    }

    /** Clears the accessibility page actions and adds the ones valid for the current position. */
    public void updateAccessibilityActions() {
        int rtl;
        int previousPageAction = android.R.id.accessibilityActionPageLeft;
        ViewPager2 viewPager2 = (ViewPager2) this.owner;
        // All four page actions are cleared first, so no action from an earlier position or
        // orientation stays behind. The early returns below then leave none at all when there is
        // no adapter, no items, or user input is disabled.
        ViewCompat.removeAccessibilityAction(viewPager2, android.R.id.accessibilityActionPageLeft);
        ViewCompat.removeAccessibilityAction(viewPager2, android.R.id.accessibilityActionPageRight);
        ViewCompat.removeAccessibilityAction(viewPager2, android.R.id.accessibilityActionPageUp);
        ViewCompat.removeAccessibilityAction(viewPager2, android.R.id.accessibilityActionPageDown);
        if (viewPager2.getAdapter() == null) {
            return;
        }
        int itemCount = viewPager2.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        if (!viewPager2.isUserInputEnabled()) {
            return;
        }
        // Orientation 0 is ViewPager2.ORIENTATION_HORIZONTAL and layout direction 1 is
        // View.LAYOUT_DIRECTION_RTL. In right-to-left layouts, next maps to PageLeft and previous
        // to PageRight. For example, three items at position 0 in left-to-right get only
        // PageRight, at position 2 only PageLeft, and at position 1 both.
        if (viewPager2.getOrientation() == 0) {
            if (viewPager2.getLayoutDirection() == 1){
                rtl = 1;
            } else{
                rtl = 0;
            }
            boolean isRtl = rtl != 0;
            int nextPageAction = isRtl ? android.R.id.accessibilityActionPageLeft : android.R.id.accessibilityActionPageRight;
            if (isRtl) {
                previousPageAction = android.R.id.accessibilityActionPageRight;
            }
            if (viewPager2.getCurrentItem() < itemCount - 1) {
                // Next-page actions go to the TaskDispatcher and previous-page actions to the
                // BridgeHandler, both of which the ViewPager2 constructor built around this
                // builder.
                ViewCompat.replaceAccessibilityAction(viewPager2, new AccessibilityActionCompat(nextPageAction, null), null, (view, arguments) -> ((TaskDispatcher) this.context).interceptViewDrag(view));
            }
            if (viewPager2.getCurrentItem() > 0) {
                ViewCompat.replaceAccessibilityAction(viewPager2, new AccessibilityActionCompat(previousPageAction, null), null, (view, arguments) -> ((BridgeHandler) this.state).interceptViewDrag(view));
                return;
            }
            return;
        }
        // Vertical pagers use PageDown for the next page and PageUp for the previous one.
        if (viewPager2.getCurrentItem() < itemCount - 1) {
            ViewCompat.replaceAccessibilityAction(viewPager2, new AccessibilityActionCompat(android.R.id.accessibilityActionPageDown, null), null, (view, arguments) -> ((TaskDispatcher) this.context).interceptViewDrag(view));
        }
        if (viewPager2.getCurrentItem() > 0) {
            ViewCompat.replaceAccessibilityAction(viewPager2, new AccessibilityActionCompat(android.R.id.accessibilityActionPageUp, null), null, (view, arguments) -> ((BridgeHandler) this.state).interceptViewDrag(view));
        }
    }

    /** Loads the bundle from SharedPreferences, caching it in memory on first access. */
    public Bundle loadBundle() {
        // Preferences are read only while cache is null; after that every call serves the cached
        // Bundle.
        if (((Bundle) this.cache) == null) {
            AnalyticsApp analyticsApp = (AnalyticsApp) this.owner;
            SharedPreferences preferences = analyticsApp.getPreferences();
            AnalyticsService service = (AnalyticsService) analyticsApp.service;
            String stored = preferences.getString((String) this.context, null);
            if (stored != null) {
                try {
                    Bundle bundle = new Bundle();
                    // The stored text is a JSON array of objects holding n (name), t (type) and v
                    // (the value as text). For example, [{"n":"count","t":"l","v":"42"}] becomes
                    // putLong("count", 42).
                    JSONArray jsonArray = new JSONArray(stored);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        // Each entry has its own try, so one bad entry is dropped with a warning
                        // and the rest still load.
                        try {
                            JSONObject entry = jsonArray.getJSONObject(index);
                            String name = entry.getString("n");
                            String type = entry.getString("t");
                            switch (type) {
                                case "s":
                                    bundle.putString(name, entry.getString("v"));
                                    break;
                                case "d":
                                    bundle.putDouble(name, Double.parseDouble(entry.getString("v")));
                                    break;
                                case "l":
                                    bundle.putLong(name, Long.parseLong(entry.getString("v")));
                                    break;
                                case "ia": {
                                    T3_2.a();
                                    // Array entries load only while ARRAY_VALUES is enabled;
                                    // otherwise they are skipped without a warning. The v text is
                                    // what saveBundle wrote with Arrays.toString, for example "[1,
                                    // 2, 3]", which JSONArray parses back into three ints.
                                    if (service.config.isEnabled(null, AnalyticsFlags.ARRAY_VALUES)) {
                                        JSONArray items = new JSONArray(entry.getString("v"));
                                        int size = items.length();
                                        int[] ints = new int[size];
                                        for (int itemIndex = 0; itemIndex < size; itemIndex++) {
                                            ints[itemIndex] = items.getInt(itemIndex);
                                        }
                                        bundle.putIntArray(name, ints);
                                    }
                                    break;
                                }
                                case "la": {
                                    T3_2.a();
                                    if (service.config.isEnabled(null, AnalyticsFlags.ARRAY_VALUES)) {
                                        JSONArray items = new JSONArray(entry.getString("v"));
                                        int size = items.length();
                                        long[] longs = new long[size];
                                        for (int itemIndex = 0; itemIndex < size; itemIndex++) {
                                            longs[itemIndex] = items.getLong(itemIndex);
                                        }
                                        bundle.putLongArray(name, longs);
                                    }
                                    break;
                                }
                                // Entries of an unknown type are logged and skipped.
                                default: {
                                    AnalyticsLogger logger = service.logger;
                                    AnalyticsService.checkInitialized(logger);
                                    logger.warnings.logValue(type, "Unrecognized persisted bundle type. Type");
                                    break;
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            AnalyticsLogger logger = service.logger;
                            AnalyticsService.checkInitialized(logger);
                            logger.warnings.log("Error reading value from SharedPreferences. Value dropped");
                        }
                    }

                    // cache is set only when the outer array parses; a parse failure leaves it
                    // null for the fallback below.
                    this.cache = bundle;
                } catch (JSONException e) {
                    AnalyticsLogger logger = service.logger;
                    AnalyticsService.checkInitialized(logger);
                    logger.warnings.log("Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
            if (((Bundle) this.cache) == null) {
                // With nothing stored or unreadable text, the constructor's empty Bundle becomes
                // the cache.
                this.cache = (Bundle) this.state;
            }
        }
        Bundle result = (Bundle) this.cache;
        Preconditions.checkNotNull(result);
        // Returns a shallow copy, so callers adding or removing keys do not change the cache.
        return new Bundle(result);
    }

    public n_2 accept(n_2 scriptValue) {
        // Delegates to the t_2 instance, passing this scope along with the value.
        return ((t_2) this.state).c(this, scriptValue);
    }

    /**
     * Starts from n_2.V, so an empty list returns it.
     */
    public n_2 evaluateAll(d_2 valueList) {
        n_2 scriptValue = n_2.V;
        // Elements are evaluated in iterator order, and the loop stops at the first result that is
        // an f_2, returning that result; otherwise the last element's result is returned.
        Iterator iterator = valueList.q();
        while (iterator.hasNext()) {
            n_2 element = valueList.s((Integer) iterator.next());
            scriptValue = ((t_2) this.state).c(this, element);
            if (scriptValue instanceof f_2) {
                break;
            }
        }
        return scriptValue;
    }

    /** Stores the bundle to SharedPreferences and replaces the in-memory cache. Null or empty bundles remove the key. */
    public void saveBundle(Bundle bundle) {
        // Null becomes an empty Bundle; any other bundle is copied, so later caller edits do not
        // reach the cache.
        Bundle nonNullBundle;
        if (bundle == null) {
            nonNullBundle = new Bundle();
        } else {
            nonNullBundle = new Bundle(bundle);
        }

        AnalyticsApp analyticsApp = (AnalyticsApp) this.owner;
        SharedPreferences preferences = analyticsApp.getPreferences();
        AnalyticsService service = (AnalyticsService) analyticsApp.service;
        SharedPreferences.Editor editor = preferences.edit();
        // An empty bundle removes the key, so the next fresh load falls back to the empty default.
        if (nonNullBundle.size() == 0) {
            editor.remove((String) this.context);
        } else {
            JSONArray jsonArray = new JSONArray();
            for (String key : nonNullBundle.keySet()) {
                Object value = nonNullBundle.get(key);
                // Null values are left out of the JSON entirely.
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("n", key);

                        T3_2.a();
                        // The flag is read again for every entry.
                        boolean arraysEnabled = service.config.isEnabled(null, AnalyticsFlags.ARRAY_VALUES);

                        AnalyticsLogger logger = service.logger;
                        try {
                            // With arrays enabled, int[] and long[] are written with
                            // Arrays.toString, so int[]{1, 2} becomes v "[1, 2]" with t "ia". With
                            // arrays disabled, arrays fall to the else branch and are logged and
                            // skipped, just like Integer, Boolean or any other type.
                            if (arraysEnabled) {
                                if (value instanceof String) {
                                    jsonObject.put("v", value.toString());
                                    jsonObject.put("t", "s");
                                } else if (value instanceof Long) {
                                    jsonObject.put("v", value.toString());
                                    jsonObject.put("t", "l");
                                } else if (value instanceof int[] intArray) {
                                    jsonObject.put("v", Arrays.toString(intArray));
                                    jsonObject.put("t", "ia");
                                } else if (value instanceof long[] longArray) {
                                    jsonObject.put("v", Arrays.toString(longArray));
                                    jsonObject.put("t", "la");
                                } else if (value instanceof Double) {
                                    jsonObject.put("v", value.toString());
                                    jsonObject.put("t", "d");
                                } else {
                                    AnalyticsService.checkInitialized(logger);
                                    logger.warnings.logValue(value.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                                    // continue skips adding the half-built object, so skipped
                                    // values leave no entry behind.
                                    continue;
                                }
                            } else {
                                // v is written before the type is checked; for an unsupported type
                                // the object is discarded by continue.
                                jsonObject.put("v", value.toString());
                                if (value instanceof String) {
                                    jsonObject.put("t", "s");
                                } else if (value instanceof Long) {
                                    jsonObject.put("t", "l");
                                } else if (value instanceof Double) {
                                    jsonObject.put("t", "d");
                                } else {
                                    AnalyticsService.checkInitialized(logger);
                                    logger.warnings.logValue(value.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                                    continue;
                                }
                            }
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            AnalyticsService.checkInitialized(logger);
                            logger.warnings.logValue(e, "Cannot serialize bundle value to SharedPreferences");
                        }
                    } catch (JSONException e2) {
                        AnalyticsLogger logger = service.logger;
                        AnalyticsService.checkInitialized(logger);
                        logger.warnings.logValue(e2, "Cannot serialize bundle value to SharedPreferences");
                    }
                }
            }
            // The whole array replaces the stored string, so keys absent from this bundle
            // disappear from preferences.
            editor.putString((String) this.context, jsonArray.toString());
        }
        // apply writes in the background. The cache is replaced at once with every value,
        // including ones skipped above, so loadBundle on this instance can return values that a
        // fresh instance would not find in preferences.
        editor.apply();
        this.cache = nonNullBundle;
    }

    public DialogBuilder createChild() {
        // The child scope starts empty, links back to this scope as its parent, and shares the
        // same t_2 instance.
        return new DialogBuilder(this, (t_2) this.state);
    }

    /**
     * Walks up the parent chain and stops at the first scope holding the name.
     */
    public boolean isDefined(String name) {
        if (((HashMap) this.cache).containsKey(name)) {
            return true;
        }
        DialogBuilder parent = (DialogBuilder) this.context;
        return parent != null && parent.isDefined(name);
    }

    /**
     * When the name is not local but an ancestor defines it, the nearest such ancestor receives
     * the value. Otherwise the value lands here; for example, assigning x in a child whose parent
     * holds x updates the parent. Names in the receiving scope's owner map are ignored, and null
     * removes the name.
     */
    public void assign(String name, n_2 scriptValue) {
        HashMap values = (HashMap) this.cache;
        if (!values.containsKey(name)) {
            DialogBuilder parent = (DialogBuilder) this.context;
            if (parent != null && parent.isDefined(name)) {
                parent.assign(name, scriptValue);
                return;
            }
        }
        if (((HashMap) this.owner).containsKey(name)) {
            return;
        }
        if (scriptValue == null) {
            values.remove(name);
        } else {
            values.put(name, scriptValue);
        }
    }

    /**
     * Unlike assign, this always writes to the current scope, shadowing any ancestor's value. It
     * ignores names in owner and removes the name on null.
     */
    public void setLocal(String name, n_2 scriptValue) {
        if (((HashMap) this.owner).containsKey(name)) {
            return;
        }
        HashMap values = (HashMap) this.cache;
        if (scriptValue == null) {
            values.remove(name);
        } else {
            values.put(name, scriptValue);
        }
    }

    /**
     * Returns the value from the nearest scope that holds the name; reaching the root without it
     * throws IllegalArgumentException. Stored values are never null, because both setters remove
     * on null.
     */
    public n_2 getValue(String name) {
        HashMap values = (HashMap) this.cache;
        if (values.containsKey(name)) {
            return (n_2) values.get(name);
        }
        DialogBuilder parent = (DialogBuilder) this.context;
        if (parent == null) {
            throw new IllegalArgumentException(name + " is not defined");
        }
        return parent.getValue(name);
    }

    public DialogBuilder(DialogBuilder parent, t_2 interpreter) {
        // cache holds this scope's values, and owner holds names that assign and setLocal refuse
        // to change.
        this.cache = new HashMap();
        this.owner = new HashMap();
        this.context = parent;
        this.state = interpreter;
    }

    public DialogBuilder(AppDatabase_Impl appDatabase_Impl) {
        this.context = appDatabase_Impl;
        // The extra numbers are passed through unchanged to each helper's constructor.
        this.state = new CachedQuestionDaoImpl(appDatabase_Impl, 7);
        this.cache = new DatabaseStatement(appDatabase_Impl, 21);
        this.owner = new DatabaseStatement(appDatabase_Impl, 22);
    }

    public DialogBuilder(Context context, ActionMode.Callback callback) {
        // The Context goes into state and the callback into context; the wrapper list and menu map
        // start empty.
        this.state = context;
        this.context = callback;
        this.cache = new ArrayList();
        this.owner = new ArrayMap(0);
    }

    public DialogBuilder(Context context, String key, boolean sheet) {
        this.context = context;
        // The new DialogSpec takes the key and sheet flag; owner and cache stay null as in the
        // other dialog constructor.
        this.state = new DialogSpec(key, sheet);
    }

    public DialogBuilder(ViewPager2 viewPager2) {
        // The TaskDispatcher and BridgeHandler both get this builder, and they are the targets
        // that updateAccessibilityActions routes page actions to.
        this.owner = viewPager2;
        this.context = new TaskDispatcher(8, this);
        this.state = new BridgeHandler(6, this);
    }

}
