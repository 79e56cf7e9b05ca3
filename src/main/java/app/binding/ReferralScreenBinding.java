/*
 * Binds the referral screen's views by searching the inflated layout itself. inflate builds the
 * tree, the constructor fetches every id through find, casting each view and wrapping the three
 * stat tiles in StatTileBinding, and getRoot hands the top view to the activity. Every id is
 * required, so the first absent one stops construction and no partly filled binding is returned.
 * The screen covers a loading and an unavailable state, the invite card, the code card with copy,
 * share and QR views, the manual claim form, and the history section with its stats grid.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenlenor.android.view.widget.HomeSceneStage;
import info.hoang8f.widget.FButton;

import com.fenlenor.android.R;

/** The views of the referral screen (invite, manual claim, history), bound once in ReferralActivity.onCreate. */
public final class ReferralScreenBinding {
    public final RelativeLayout root;
    public final NestedScrollView scrollView;
    public final LinearLayout screen;
    public final TextView toolbarAction;
    public final HomeSceneStage illustration;
    public final ShimmerFrameLayout loading;
    public final LinearLayout unavailable;
    public final LinearLayout inviteSection;
    public final LinearLayout inviteCard;
    public final TextView inviterReward;
    public final TextView inviteeReward;
    public final LinearLayout codeSection;
    public final LinearLayout codeCard;
    public final TextView inviteCode;
    public final TextView copyCode;
    public final TextView copyStatus;
    public final TextView shareUrl;
    public final ImageView qrImage;
    public final FButton primaryAction;
    public final FButton secondaryAction;
    public final TextView manualHeading;
    public final LinearLayout manualSection;
    public final TextView manualTitle;
    public final TextView manualBody;
    public final TextView manualHint;
    public final LinearLayout claimCard;
    public final TextView btnNext;
    public final TextView claimBody;
    public final EditText codeEdit;
    public final FButton manualSubmit;
    public final TextView claimStatus;
    public final LinearLayout historyContent;
    public final LinearLayout statsGrid;
    public final StatTileBinding statTotal;
    public final StatTileBinding statWaiting;
    public final StatTileBinding statRewarded;
    public final LinearLayout historySection;
    public final TextView historyEmpty;
    public final LinearLayout historyError;
    public final TextView loadMore;

    /**
     * The view must be the root of the referral layout, since it is cast to RelativeLayout and
     * every child id is searched beneath it.
     */
    public ReferralScreenBinding(View view) {
        // A root of any other class fails here with ClassCastException, before any child lookup
        // runs.
        this.root = (RelativeLayout) view;
        this.scrollView = (NestedScrollView) find(view, R.id.referral_scroll_view);
        this.screen = (LinearLayout) find(view, R.id.referral_screen);
        this.toolbarAction = (TextView) find(view, R.id.referral_toolbar_action);
        // HomeSceneStage and ShimmerFrameLayout casts require the layout to declare exactly those
        // classes at these ids.
        this.illustration = (HomeSceneStage) find(view, R.id.referral_illustration);
        this.loading = (ShimmerFrameLayout) find(view, R.id.referral_loading);
        this.unavailable = (LinearLayout) find(view, R.id.referral_unavailable);
        this.inviteSection = (LinearLayout) find(view, R.id.referral_invite_section);
        this.inviteCard = (LinearLayout) find(view, R.id.referral_invite_card);
        this.inviterReward = (TextView) find(view, R.id.referral_inviter_reward);
        this.inviteeReward = (TextView) find(view, R.id.referral_invitee_reward);
        this.codeSection = (LinearLayout) find(view, R.id.referral_code_section);
        this.codeCard = (LinearLayout) find(view, R.id.referral_code_card);
        this.inviteCode = (TextView) find(view, R.id.referral_invite_code);
        this.copyCode = (TextView) find(view, R.id.referral_copy_code);
        this.copyStatus = (TextView) find(view, R.id.referral_copy_status);
        this.shareUrl = (TextView) find(view, R.id.referral_share_url);
        this.qrImage = (ImageView) find(view, R.id.referral_qr_image);
        this.primaryAction = (FButton) find(view, R.id.referral_primary_action);
        this.secondaryAction = (FButton) find(view, R.id.referral_secondary_action);
        this.manualHeading = (TextView) find(view, R.id.referral_manual_heading);
        this.manualSection = (LinearLayout) find(view, R.id.referral_manual_section);
        this.manualTitle = (TextView) find(view, R.id.referral_manual_title);
        this.manualBody = (TextView) find(view, R.id.referral_manual_body);
        this.manualHint = (TextView) find(view, R.id.referral_manual_hint);
        this.claimCard = (LinearLayout) find(view, R.id.referral_claim_card);
        // The field named btnNext holds the TextView found by the claim title id.
        this.btnNext = (TextView) find(view, R.id.referral_claim_title);
        this.claimBody = (TextView) find(view, R.id.referral_claim_body);
        this.codeEdit = (EditText) find(view, R.id.referral_code_edit);
        this.manualSubmit = (FButton) find(view, R.id.referral_manual_submit);
        this.claimStatus = (TextView) find(view, R.id.referral_claim_status);
        this.historyContent = (LinearLayout) find(view, R.id.referral_history_content);
        this.statsGrid = (LinearLayout) find(view, R.id.referral_stats_grid);
        // Each stat tile is found as a plain View and handed to its own StatTileBinding, so the
        // three tiles are bound separately even though they share one tile type.
        this.statTotal = new StatTileBinding(find(view, R.id.referral_stat_total));
        this.statWaiting = new StatTileBinding(find(view, R.id.referral_stat_waiting));
        this.statRewarded = new StatTileBinding(find(view, R.id.referral_stat_rewarded));
        this.historySection = (LinearLayout) find(view, R.id.referral_history_section);
        this.historyEmpty = (TextView) find(view, R.id.referral_history_empty);
        this.historyError = (LinearLayout) find(view, R.id.referral_history_error);
        // loadMore is the last lookup; reaching the end means every earlier id was found and cast.
        this.loadMore = (TextView) find(view, R.id.referral_load_more);
    }

    /**
     * Passing a null parent with attach false returns the inflated root itself, which the
     * constructor casts to RelativeLayout.
     */
    public static ReferralScreenBinding inflate(LayoutInflater inflater) {
        return new ReferralScreenBinding(inflater.inflate(R.layout.study_referral, null, false));
    }

    /**
     * Returns the RelativeLayout cast in the constructor, the same view that was inflated.
     */
    public RelativeLayout getRoot() {
        return root;
    }

    // Every view is required: a missing one fails here, with its name, not later at first use.
    public static View find(View root, int id) {
        // findViewById searches root and all its descendants, so views nested in sections and
        // cards are found from the single root.
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the int id into its full resource name, so the message names
            // the absent view instead of printing a bare number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
