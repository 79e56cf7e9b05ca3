/*
 * Lists the user's contacts behind the READ_CONTACTS permission. onCreateView looks up each
 * required view, gathers them in an EditItemBinding and styles the text and main button, then
 * calls loadContacts if the permission is held or shows the permission prompt. The screen moves
 * between a shimmer placeholder set up by loadContacts and a message panel filled by showState,
 * both working on the shared binding. loadAttempt numbers each load for the loader callback, and
 * onResume reloads when the prompt is showing, the permission has since been granted and
 * permissionRequested is set.
 */
package app.contacts;

import app.api.callback.HomeRepository;
import app.binding.EditItemBinding;
import app.callbacks.HomeNavigationBannerNative;
import contacts.ContactsLoader;
import app.handlers.ClickHandler2;
import app.handlers.ControllerRef;
import androidx.core.content.ContextCompat;
import views.ViewFinder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.IllustrationSpec;
import com.fenlenor.android.util.ThemePalette;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;

public final class ContactsFragment extends Fragment {
    /**
     * Null before onCreateView and after onDestroyView; showState and loadContacts dereference it,
     * so they may only run while the view exists.
     */
    public EditItemBinding binding;
    public HomeRepository adapter;
    /**
     * Counts loads: loadContacts raises it and hands the new value to the loader callback, and
     * onDestroyView raises it again so no earlier value matches.
     */
    public int loadAttempt;
    /**
     * Read by showPermissionPrompt and onResume; onResume clears it when it triggers a reload.
     */
    public boolean permissionRequested;
    /**
     * onResume treats an empty list as nothing loaded yet.
     */
    public final ArrayList contacts = new ArrayList<>();
    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * fragment is created.
     */
    public final ActivityResultLauncher permissionLauncher;

    public ContactsFragment() {
        super();
        // Asks for a single permission; the granted or denied result goes to ControllerRef with
        // code 19 and this fragment.
        final ActivityResultContract h = new ActivityResultContracts.RequestPermission();
        final ControllerRef controllerRef = new ControllerRef(19, this);
        this.permissionLauncher = this.registerForActivityResult(h, controllerRef);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflated without attaching to the parent; the fragment machinery attaches the returned
        // view.
        final View inflate = layoutInflater.inflate(2131558489, viewGroup, false);
        // Holds the id of the view being looked up, for the error message below.
        int n = 2131361942;
        // Each lookup nests inside the previous one, so the first null falls through to the throw
        // at the end with n still naming that view; a missing RecyclerView, for example, leaves n
        // at 2131362600.
        final FButton fButton = (FButton)ViewFinder.findById(inflate, 2131361942);
        if (fButton != null) {
            n = 2131361957;
            final FButton fButton2 = (FButton)ViewFinder.findById(inflate, 2131361957);
            if (fButton2 != null) {
                n = 2131362243;
                final ImageView imageView = (ImageView)ViewFinder.findById(inflate, 2131362243);
                if (imageView != null) {
                    n = 2131362291;
                    final LinearLayout linearLayout = (LinearLayout)ViewFinder.findById(inflate, 2131362291);
                    if (linearLayout != null) {
                        n = 2131362298;
                        final LinearLayout linearLayout2 = (LinearLayout)ViewFinder.findById(inflate, 2131362298);
                        if (linearLayout2 != null) {
                            n = 2131362600;
                            final RecyclerView recyclerView = (RecyclerView)ViewFinder.findById(inflate, 2131362600);
                            if (recyclerView != null) {
                                n = 2131362665;
                                final ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout)ViewFinder.findById(inflate, 2131362665);
                                if (shimmerFrameLayout != null) {
                                    // The root needs no lookup, so n is not updated; a root of
                                    // another type fails here with ClassCastException.
                                    final NestedScrollView nestedScrollView = (NestedScrollView)inflate;
                                    n = 2131362846;
                                    final TextView textView = (TextView)ViewFinder.findById(inflate, 2131362846);
                                    if (textView != null) {
                                        n = 2131362921;
                                        final TextView textView2 = (TextView)ViewFinder.findById(inflate, 2131362921);
                                        if (textView2 != null) {
                                            n = 2131362969;
                                            final TextView textView3 = (TextView)ViewFinder.findById(inflate, 2131362969);
                                            if (textView3 != null) {
                                                n = 2131362970;
                                                final TextView textView4 = (TextView)ViewFinder.findById(inflate, 2131362970);
                                                if (textView4 != null) {
                                                    // Binding fields take views by the order of this
                                                    // list, whatever their names: the scroll root goes
                                                    // in topLeftCorner, the two buttons in
                                                    // topRightCorner and bottomRightCorner, the message
                                                    // panel in topLeftSize, the list in topRightSize and
                                                    // the shimmer in bottomRightSize.
                                                    final EditItemBinding newBinding = new EditItemBinding(0);
                                                    newBinding.topLeftCorner = nestedScrollView;
                                                    newBinding.topRightCorner = fButton;
                                                    newBinding.bottomRightCorner = fButton2;
                                                    newBinding.iconImage = imageView;
                                                    newBinding.bottomLeftCorner = linearLayout;
                                                    newBinding.topLeftSize = linearLayout2;
                                                    newBinding.topRightSize = recyclerView;
                                                    newBinding.bottomRightSize = shimmerFrameLayout;
                                                    newBinding.titleText = textView;
                                                    newBinding.subtitleText = textView2;
                                                    newBinding.detailText = textView3;
                                                    newBinding.bottomLeftSize = textView4;
                                                    this.binding = newBinding;
                                                    this.adapter = new HomeRepository(this.requireContext());
                                                    final RecyclerView recyclerView2 = (RecyclerView)this.binding.topRightSize;
                                                    this.requireContext();
                                                    recyclerView2.setLayoutManager(new LinearLayoutManager(this.requireContext(), 1, false));
                                                    final Context context = this.requireContext();
                                                    final TextView textView5 = (TextView)this.binding.subtitleText;
                                                    textView5.setTextColor(-14399320);
                                                    textView5.setBackground(AppUtils.createRoundedBackground(context, -1839873, 0, 0, 16));
                                                    final Context context2 = this.requireContext();
                                                    // Shadow height and corner radius are given in dp
                                                    // and converted to pixels for this screen.
                                                    final FButton fButton3 = (FButton)this.binding.topRightCorner;
                                                    fButton3.setShadowEnabled(true);
                                                    fButton3.setShadowHeight(AppUtils.dpToPx(context2, 5));
                                                    fButton3.setCornerRadius(AppUtils.dpToPx(context2, 18));
                                                    fButton3.setButtonColor(-14446276);
                                                    fButton3.setShadowColor(-15110099);
                                                    fButton3.setTextColor(-1);
                                                    fButton3.setAllCaps(false);
                                                    ((FButton)this.binding.topRightCorner).setOnClickListener(new ClickHandler2(15, this));
                                                    // 0 is PackageManager.PERMISSION_GRANTED; with the
                                                    // permission already held the prompt is skipped and
                                                    // loading starts at once.
                                                    if (ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.READ_CONTACTS") == 0) {
                                                        this.loadContacts();
                                                    }
                                                    else {
                                                        this.showPermissionPrompt();
                                                    }
                                                    return (NestedScrollView)this.binding.topLeftCorner;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns n into a full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(n)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Raised so it no longer equals the value handed to any load started for this view.
        ++this.loadAttempt;
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads only when all hold: a view exists, the message panel is VISIBLE (0), no contacts
        // are held, the permission is now granted (0) and permissionRequested is set. The binding
        // check comes first because the panel check reads it.
        if (this.binding != null && ((LinearLayout)this.binding.topLeftSize).getVisibility() == 0 && this.contacts.isEmpty() && ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.READ_CONTACTS") == 0 && this.permissionRequested) {
            // Cleared before loading so later resumes do not reload again unless the flag is set
            // anew.
            this.permissionRequested = false;
            this.loadContacts();
        }
    }

    public final void showPermissionPrompt() {
        // Once asked and no rationale is due any more, only the settings page can grant the permission.
        final boolean openSettings = this.permissionRequested && !this.shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS");
        // Illustration key contacts, two fixed texts, and a button whose label and ContactsAction
        // both follow openSettings. Example: permissionRequested false gives code 0; true with no
        // rationale due gives code 1, the settings page; true with a rationale due gives code 0
        // again.
        this.showState("contacts",
                "\u0628\u0631\u0627\u06cc \u067e\u06cc\u062f\u0627 \u06a9\u0631\u062f\u0646 \u062f\u0648\u0633\u062a\u200c\u0647\u0627\u060c \u0627\u062c\u0627\u0632\u0647\u0654 \u0645\u062e\u0627\u0637\u0628\u0627\u0646 \u0644\u0627\u0632\u0645 \u0627\u0633\u062a",
                "\u0641\u0642\u0637 \u0628\u0631\u0631\u0633\u06cc \u0645\u06cc\u200c\u06a9\u0646\u06cc\u0645 \u06a9\u062f\u0627\u0645 \u0645\u062e\u0627\u0637\u0628\u0627\u0646\u062a \u062f\u0631 \u0645\u0631\u0648\u0631\u0627\u062a\u0648 \u0647\u0633\u062a\u0646\u062f. \u0646\u0627\u0645 \u0648 \u0634\u0645\u0627\u0631\u0647\u200c\u0647\u0627 \u0627\u0632 \u06af\u0648\u0634\u06cc \u0628\u06cc\u0631\u0648\u0646 \u0646\u0645\u06cc\u200c\u0631\u0648\u0646\u062f.",
                !openSettings ? "\u062f\u0627\u062f\u0646 \u0627\u062c\u0627\u0632\u0647"
                : "\u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a", ThemePalette.blue,
                !openSettings ? new ContactsAction(this, 0) : new ContactsAction(this, 1));
    }

    /**
     * Switches to the message panel: stops and hides the shimmer, hides the list, bottomLeftCorner
     * and titleText, fills the icon, texts and button, then makes topLeftSize visible. s picks the
     * illustration and onClickListener is handed to the button's ClickHandler2.
     */
    public final void showState(final String s, final String text, final String text2, final String text3, final ThemePalette themePalette, final Runnable onClickListener) {
        ((ShimmerFrameLayout)this.binding.bottomRightSize).stopShimmer();
        ((ShimmerFrameLayout)this.binding.bottomRightSize).setVisibility(8);
        ((RecyclerView)this.binding.topRightSize).setVisibility(8);
        ((LinearLayout)this.binding.bottomLeftCorner).setVisibility(8);
        ((TextView)this.binding.titleText).setVisibility(8);
        // An unknown key gives null, and the icon is hidden rather than left on an earlier image.
        final IllustrationSpec fromKey = IllustrationSpec.fromKey(s);
        if (fromKey != null) {
            ((ImageView)this.binding.iconImage).setImageResource(fromKey.iconRes);
            final Drawable drawable = ((ImageView)this.binding.iconImage).getDrawable();
            // Only animated drawables are started; a static image is shown as it is.
            final Animatable animatable = (Animatable)((drawable instanceof Animatable) ? drawable : null);
            if (animatable != null) {
                animatable.start();
            }
            ((ImageView)this.binding.iconImage).setVisibility(0);
        }
        else {
            ((ImageView)this.binding.iconImage).setVisibility(8);
        }
        ((TextView)this.binding.bottomLeftSize).setText((CharSequence)text);
        ((TextView)this.binding.detailText).setText((CharSequence)text2);
        ((FButton)this.binding.bottomRightCorner).setText((CharSequence)text3);
        AppUtils.applyFilledButtonStyle(this.requireContext(), (FButton)this.binding.bottomRightCorner, themePalette);
        ((FButton)this.binding.bottomRightCorner).setOnClickListener(new ClickHandler2(16, onClickListener));
        ((LinearLayout)this.binding.topLeftSize).setVisibility(0);
    }

    /**
     * Starts a fresh load and shows the shimmer placeholder in place of every other state.
     */
    public final void loadContacts() {
        // Example: with loadAttempt at 3 this load gets 4; if the view is destroyed before the
        // callback, onDestroyView moves the counter to 5 while the callback still holds 4.
        final int loadAttempt = this.loadAttempt + 1;
        this.loadAttempt = loadAttempt;
        ((LinearLayout)this.binding.topLeftSize).setVisibility(8);
        ((RecyclerView)this.binding.topRightSize).setVisibility(8);
        ((LinearLayout)this.binding.bottomLeftCorner).setVisibility(8);
        ((TextView)this.binding.titleText).setVisibility(8);
        ((ShimmerFrameLayout)this.binding.bottomRightSize).setVisibility(0);
        ((ShimmerFrameLayout)this.binding.bottomRightSize).startShimmer();
        // A new loader on each call; the callback gets this load's number and the fragment.
        new ContactsLoader(this.requireContext()).load(new HomeNavigationBannerNative(loadAttempt, this));
    }
}
