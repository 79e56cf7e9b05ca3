/*
 * Click handler for the referral screen, with the constructor's mode picking one of six actions.
 * Mode 0 goes back, 1 submits the typed code, 2 shares the invite, 3 copies the invite code, 4
 * retries loading, and any other value reloads the referral history. Share and copy do nothing
 * unless hubData, its invite and a non-empty code are all present. The history reload hands its
 * result to ReferralHubCallback.
 */
package app.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlenor.android.model.ReferralHubData;
import com.fenlenor.android.view.activity.ReferralActivity;

public final class ReferralActionListener implements View.OnClickListener {

    public final int mode;
    public final ReferralActivity activity;

    public ReferralActionListener(ReferralActivity referralActivity, int i) {
        this.mode = i;
        this.activity = referralActivity;
    }

    @Override
    public final void onClick(View view) {
        ReferralActivity referralActivity = this.activity;
        switch (mode) {
            case 0:
                int i = ReferralActivity.defaultFlag;
                // Goes through the OnBackPressedDispatcher, so any registered back callbacks
                // receive the event before the default handling.
                referralActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                int i2 = ReferralActivity.defaultFlag;
                referralActivity.submitManualCode();
                return;
            case 2:
                ReferralHubData referralHubData = referralActivity.hubData;
                if (referralHubData != null && referralHubData.invite != null && !TextUtils.isEmpty(referralHubData.invite.code)) {
                    referralActivity.trackInviteClick("share");
                    String str = referralActivity.hubData.invite.share_text;
                    String string = referralActivity.getString(2131952409);
                    ReferralHubData.Invite invite = referralActivity.hubData.invite;
                    String shareUrl = invite.share_url;
                    String codeLine = referralActivity.getString(2131952408, invite.code);
                    // A null or blank share_text falls back to the default string, or to an empty
                    // string if that is null.
                    if (str == null || str.trim().isEmpty()) {
                        str = string == null ? "" : string;
                    }
                    // The URL is appended after a blank line, but only when it is non-blank and
                    // not already contained in the text. The code line is then added on its own
                    // line after everything else.
                    if (shareUrl != null && !shareUrl.trim().isEmpty() && !str.contains(shareUrl)) {
                        str = str + "\n\n" + shareUrl;
                    }
                    // The SEND intent is wrapped in a chooser titled with a string resource, so
                    // the user picks the target app.
                    referralActivity.startActivity(Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", str + "\n" + codeLine), referralActivity.getString(2131952407)));
                    return;
                }
                return;
            case 3:
                ReferralHubData referralHubData2 = referralActivity.hubData;
                if (referralHubData2 != null && referralHubData2.invite != null && !TextUtils.isEmpty(referralHubData2.invite.code)) {
                    // If the clipboard service is missing, nothing is copied and no status or
                    // tracking happens.
                    ClipboardManager clipboardManager = (ClipboardManager) referralActivity.getSystemService("clipboard");
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(referralActivity.getString(2131952383), referralActivity.hubData.invite.code));
                        referralActivity.trackInviteClick("copy_code");
                        referralActivity.binding.copyStatus.setText(2131952385);
                        Handler handler = referralActivity.handler;
                        ReferralScrollRunnable referralScrollRunnable = referralActivity.retryTask;
                        // Removing any pending run before posting restarts the 2000 ms timer.
                        // After rapid taps, retryTask runs once, two seconds after the last tap.
                        handler.removeCallbacks(referralScrollRunnable);
                        handler.postDelayed(referralScrollRunnable, 2000L);
                        ((LinearLayout) referralActivity.binding.codeSection).announceForAccessibility(referralActivity.getString(2131952386));
                        return;
                    }
                    return;
                }
                return;
            case 4:
                int i3 = ReferralActivity.defaultFlag;
                referralActivity.trackInviteClick("retry");
                // Both state fields are reset to 0 and the invite section is redrawn before
                // loadData starts the new request.
                referralActivity.inviteStage = 0;
                referralActivity.listState = 0;
                referralActivity.updateInviteSection();
                referralActivity.loadData();
                return;
            default:
                ((LinearLayout) referralActivity.binding.historyError).setVisibility(8);
                // Hides the history error view, then requests referrals with the arguments 50 and
                // null. ReferralHubCallback rebuilds the list from the result.
                referralActivity.api.getReferrals(50, null).enqueue(new ReferralHubCallback(referralActivity));
        }
    }
}
