/*
 * Static helpers that tie one dialog key to three things: the DialogSpec a DialogBuilder is made
 * from, the fragment tag that isShowing and dismissDialog look up, and the fragment result key a
 * listener is registered under. A listener receives each result wrapped in a CacheHelper together
 * with its key. Most one-line methods are aliases that forward unchanged to newDialog, isShowing
 * or setResultListener, so callers may use any of them interchangeably.
 */
package app.events;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.data.DialogBuilder;

import dialog.DialogSpec;
import dialog.MoroDialogFragment;
import dialog.StudyActionListener;

/**
 * Builds the keyed Moro dialogs and routes their results back to the screen that asked. A dialog
 * is shown with its key as fragment tag and sends its result under the same key, so the key is
 * all a screen needs to ask whether it shows and to receive its answer.
 */
public final class EventBus {
    private EventBus() {}

    /**
     * The learner let the app read contacts from a home prompt: the grant is kept with the other
     * native capabilities the home request reports, and counted.
     */
    public static void onContactsAccessGranted(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. apply writes in the background, so the event below is
        // reported without waiting for the write.
        context.getSharedPreferences("home_native_capabilities_v1", 0).edit().putBoolean("contacts_requested", true).apply();
        com.fenlenor.android.util.Telemetry.reportEvent("contacts_permission_granted", com.fenlenor.android.util.Telemetry.mapOf("surface", "home"));
    }

    /** A card dialog for the key, to fill in and show. */
    public static DialogBuilder newDialog(Context context, String key) {
        // The false flag in DialogSpec selects the card form; sheetBuilder passes true for the
        // bottom sheet.
        return new DialogBuilder(context, new DialogSpec(key, false));
    }

    /** A bottom-sheet dialog for the key. */
    public static DialogBuilder sheetBuilder(Context context, String key) {
        return new DialogBuilder(context, new DialogSpec(key, true));
    }

    /**
     * Each of these aliases builds a card, never a sheet.
     */
    public static DialogBuilder newBuilder(Context context, String key) { return newDialog(context, key); }
    public static DialogBuilder create(Context context, String key) { return newDialog(context, key); }
    public static DialogBuilder createFromContext(Context context, String key) { return newDialog(context, key); }
    public static DialogBuilder createDialog(Context context, String key) { return newDialog(context, key); }
    public static DialogBuilder buildDialog(Context context, String key) { return newDialog(context, key); }
    public static DialogBuilder builderFor(Context context, String key) { return newDialog(context, key); }
    public static DialogBuilder dialog(Context context, String key) { return newDialog(context, key); }
    public static DialogBuilder createHelpDialog(Context context, String key) { return newDialog(context, key); }
    public static DialogBuilder builder(Context context, String key) { return newDialog(context, key); }
    // Choices are reported by the sheet only (the card sends no choice and ignores a tapped row).
    public static DialogBuilder choiceBuilder(Context context, String key) { return sheetBuilder(context, key); }

    /** Whether a dialog with this key is on the manager, shown or about to be. */
    public static boolean isShowing(FragmentManager fragmentManager, String key) {
        // The lookup is by tag alone, so a dialog that is added but not yet visible also counts,
        // as does any other fragment given the same tag.
        return fragmentManager.findFragmentByTag(key) != null;
    }

    /**
     * The same question for a dialog the fragment showed: DialogBuilder.showFromFragment puts those
     * on the fragment's child manager, so the dialog's parent fragment is the screen that asked.
     */
    public static boolean isShowing(Fragment fragment, String key) {
        // An unattached fragment returns false before its child manager is touched, because
        // getChildFragmentManager throws when the fragment has no host.
        return fragment.isAdded() && isShowing(fragment.getChildFragmentManager(), key);
    }

    /**
     * isSheetShown takes a manager directly, so unlike the two Fragment aliases it does not look
     * at a child manager.
     */
    public static boolean isDialogShowing(Fragment fragment, String key) { return isShowing(fragment, key); }
    public static boolean isHandled(Fragment fragment, String key) { return isShowing(fragment, key); }
    public static boolean isSheetShown(FragmentManager fragmentManager, String key) { return isShowing(fragmentManager, key); }

    /** Closes the dialog with this key, if one is shown; allowed after the state was saved. */
    public static void dismissDialog(FragmentManager fragmentManager, String key) {
        Fragment fragment = fragmentManager.findFragmentByTag(key);
        // A fragment with this tag that is not a DialogFragment is left alone, and with no match
        // nothing happens.
        if (fragment instanceof DialogFragment) ((DialogFragment) fragment).dismissAllowingStateLoss();
    }

    /** Shows a status line, or clears it with null, on every Moro dialog the manager holds. */
    public static void post(FragmentManager fragmentManager, String message, boolean isError) {
        // getFragments lists only this manager's own fragments, so dialogs on child managers are
        // not reached. Pass the manager the dialog was shown on.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof MoroDialogFragment) ((MoroDialogFragment) fragment).showStatus(message, isError);
        }
    }

    /**
     * Hands the results of the dialog with this key to the listener while the fragment is at least
     * started; dialogs the fragment shows sit on its child manager, where they send their result.
     */
    public static void setResultListener(Fragment fragment, String key, StudyActionListener listener) {
        // Registering again for the same key on this manager replaces the earlier listener, and
        // the registration is removed when the fragment is destroyed.
        fragment.getChildFragmentManager().setFragmentResultListener(key, fragment,
                (requestKey, result) -> listener.onAction(new CacheHelper(requestKey, result)));
    }

    /** The same for dialogs an activity shows on its own manager. */
    public static void register(FragmentActivity activity, String key, StudyActionListener listener) {
        // This uses the activity's manager, so it does not hear dialogs a fragment showed on its
        // child manager.
        activity.getSupportFragmentManager().setFragmentResultListener(key, activity,
                (requestKey, result) -> listener.onAction(new CacheHelper(requestKey, result)));
    }

    /**
     * With a Fragment, register goes to the child manager; with a FragmentActivity, it goes to the
     * activity's manager.
     */
    public static void register(Fragment fragment, String key, StudyActionListener listener) { setResultListener(fragment, key, listener); }
    public static void listen(Fragment fragment, String key, StudyActionListener listener) { setResultListener(fragment, key, listener); }
    public static void listenResult(Fragment fragment, String key, StudyActionListener listener) { setResultListener(fragment, key, listener); }
    public static void listenForResult(Fragment fragment, String key, StudyActionListener listener) { setResultListener(fragment, key, listener); }
    public static void subscribe(Fragment fragment, String key, StudyActionListener listener) { setResultListener(fragment, key, listener); }
}
