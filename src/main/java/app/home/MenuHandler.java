/*
 * Menu callback for the home header item. It only acts while the host is MainActivity and that
 * activity reports this fragment as the home fragment. Creating or preparing the menu installs a
 * ClickListener on the item's action view. Preparing also reads the stored header snapshot to show
 * the exam provider's logo, the active stage number and a spoken description. It then enables or
 * dims the item depending on whether an app update is required. Selecting the item, like clicking
 * its action view, calls HomeFragment.openExamBudgetIfReady.
 */
package app.home;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import accessibility.AccessibilityHelper;
import app.viewcompat.MenuCallback;
import androidx.core.widget.ImageViewCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenlenor.android.R;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.HomeHeaderSnapshot;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.ExamStages;
import com.fenlenor.android.util.HomeHeaderStore;
import com.fenlenor.android.util.NumberFormatter;
import com.fenlenor.android.util.TrimmedImageTarget;
import com.fenlenor.android.view.activity.MainActivity;

import java.util.Locale;

public final class MenuHandler implements MenuCallback {
    public final HomeFragment owner;

    public MenuHandler(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_home_header_menu) {
            return false;
        }
        HomeFragment.openExamBudgetIfReady(this.owner);
        return true;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // The menu may belong to another screen, so nothing is wired unless this fragment is the
        // current home fragment.
        if (!(owner.getActivity() instanceof MainActivity) || !((MainActivity) owner.getActivity()).isHomeFragment(owner)) {
            return;
        }
        MenuItem item = menu.findItem(R.id.action_home_header_menu);
        if (item == null) {
            return;
        }
        View actionView = item.getActionView();
        if (actionView != null) {
            // Kind 0 marks a listener set while the menu is created; onPrepareMenu replaces it
            // with kind 1.
            actionView.setOnClickListener(new ClickListener(this, 0));
        }
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        HomeFragment fragment = this.owner;
        if (!(fragment.getActivity() instanceof MainActivity) || !((MainActivity) fragment.getActivity()).isHomeFragment(fragment)) {
            return;
        }
        MenuItem item = menu.findItem(R.id.action_home_header_menu);
        if (item == null) {
            return;
        }
        View actionView = item.getActionView();
        if (actionView != null) {
            actionView.setOnClickListener(new ClickListener(this, 1));
        }
        // The action view is read again here, and the header is filled only when both the host
        // check and that view still hold.
        if (fragment.getActivity() instanceof MainActivity && ((MainActivity) fragment.getActivity()).isHomeFragment(fragment) && (actionView = item.getActionView()) != null) {
            // A missing snapshot gives a null exam, and then getActiveStageNumber receives null
            // and may return null, which the description handles below.
            HomeHeaderSnapshot snapshot = HomeHeaderStore.loadSnapshot(fragment.requireContext());
            HomeBootstrapResponse.ExamContext exam = snapshot == null ? null : snapshot.exam;
            Integer stage = ExamStages.getActiveStageNumber(exam != null ? exam.upcoming_exam : null, System.currentTimeMillis());
            HomeBootstrapResponse.TrialExamProvider providerInfo = null;
            if (exam != null) {
                providerInfo = exam.trial_exam_provider;
            }
            ImageView logoView = actionView.findViewById(R.id.header_provider_logo);
            if (logoView != null) {
                String providerKey = providerInfo == null ? null : providerInfo.key;
                String iconUrl = providerInfo == null ? null : providerInfo.icon_url;
                // Example: a key of " Kanoon " becomes "kanoon" and selects that bundled drawable;
                // a null or unmatched key keeps the default drawable.
                String normalizedProvider = providerKey == null ? "" : providerKey.trim().toLowerCase(Locale.ROOT);
                // Bundled logo for known providers
                int fallbackRes = 2131231140;
                switch (normalizedProvider) {
                    case "gozineh2":
                        fallbackRes = 2131231074;
                        break;
                    case "kanoon":
                        fallbackRes = 2131231075;
                        break;
                    case "gaj":
                        fallbackRes = 2131231073;
                        break;
                    case "sanjesh":
                        fallbackRes = 2131231076;
                        break;
                }
                int finalFallbackRes = fallbackRes;
                // Any earlier color filter is cleared, and the logo is then tinted in SRC_IN mode,
                // so its opaque pixels all take the single color resource.
                logoView.clearColorFilter();
                ImageViewCompat.setImageTintMode(logoView, PorterDuff.Mode.SRC_IN);
                ImageViewCompat.setImageTintList(logoView, ColorStateList.valueOf(ContextCompat.getColor(logoView.getContext(), 2131099687)));
                String logoUrl = iconUrl;
                if (iconUrl == null || (!iconUrl.startsWith("https://") && !iconUrl.startsWith("http://"))) {
                    logoUrl = null;
                }
                RequestBuilder request = (RequestBuilder) Glide.with(logoView)
                        .asBitmap()
                        .load(logoUrl)
                        .fitCenter();
                // Decoding is capped at 512 by 512 with CENTER_INSIDE downsampling, and the
                // placeholder, error and fallback are all the same bundled logo, so every failure
                // shows that logo.
                request = (RequestBuilder) request.disallowHardwareConfig();
                request = (RequestBuilder) request.override(512, 512);
                request = (RequestBuilder) request.placeholder(finalFallbackRes);
                request = (RequestBuilder) request.error(finalFallbackRes);
                request = (RequestBuilder) request.fallback(finalFallbackRes);
                request = (RequestBuilder) request.dontAnimate();
                request = (RequestBuilder) request.downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.CENTER_INSIDE);
                // The target also receives the fallback resource id.
                request.into(new TrimmedImageTarget(logoView, finalFallbackRes));
            }
            TextView stageView = actionView.findViewById(R.id.header_stage);
            if (stageView != null) {
                // The stage is passed as an Integer that can be null.
                stageView.setText(NumberFormatter.formatNumber(stage));
                stageView.setTextColor(ContextCompat.getColor(fragment.requireContext(), 2131099804));
            }
            // The provider title is trimmed and becomes "" when absent, and a space is added
            // before it only when it is non-empty.
            String providerTitle = providerInfo != null && providerInfo.title != null ? providerInfo.title.trim() : "";
            StringBuilder desc = new StringBuilder();
            desc.append(fragment.getString(2131952089));
            desc.append(providerTitle.isEmpty() ? "" : " ".concat(providerTitle));
            desc.append("\u061b ");
            // With no active stage, a fixed sentence replaces the stage label and number.
            if (stage == null) {
                desc.append("\u0634\u0645\u0627\u0631\u0647\u0654 \u0645\u0631\u062d\u0644\u0647\u0654 \u0622\u0632\u0645\u0648\u0646 \u0645\u0634\u062e\u0635 \u0646\u06cc\u0633\u062a");
            } else {
                desc.append("\u0645\u0631\u062d\u0644\u0647\u0654 ");
                desc.append(NumberFormatter.format(stage.intValue()));
            }
            String description = desc.toString();
            actionView.setContentDescription(description);
            // The same text is set as the content description and passed to AccessibilityHelper.
            AccessibilityHelper.setAccessibilityLabel(actionView, description);
        }
        // This step runs whenever the item exists, even if the header fill above was skipped; an
        // update requirement disables the item and dims its view to 45% opacity.
        boolean updateRequired = fragment.isUpdateRequired();
        item.setEnabled(!updateRequired);
        actionView = item.getActionView();
        if (actionView != null) {
            actionView.setEnabled(!updateRequired);
            actionView.setAlpha(updateRequired ? 0.45F : 1.0f);
        }
    }
}
