/*
 * Retrofit callback for an older referral endpoint. It converts the single referral record into a
 * ReferralHubData and passes it to onDataLoaded with true. Only the code, share URL, share text,
 * enabled flag and two heart reward amounts are copied; all other hub fields keep their defaults.
 * Any failure, empty data or missing referral clears hubData, sets inviteStage to 3 and redraws
 * the invite section.
 */
package app.handlers;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.LegacyReferralData;
import com.fenlenor.android.model.ReferralHubData;
import com.fenlenor.android.view.activity.ReferralActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReferralLegacyCallback implements Callback {

    public final ReferralActivity activity;

    public ReferralLegacyCallback(ReferralActivity referralActivity) {
        this.activity = referralActivity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ReferralActivity referralActivity = this.activity;
        if (ReferralActivity.isActivityDead(referralActivity)) {
            return;
        }
        ApiResponse apiResponse = (ApiResponse) response.body();
        // All four checks must pass. Valid data without a referral falls through to the same path
        // as an error.
        if (response.isSuccessful() && apiResponse != null && apiResponse.status && apiResponse.data != null) {
            LegacyReferralData.Referral referral = ((LegacyReferralData) apiResponse.data).referral;
            if (referral != null) {
                ReferralHubData referralHubData = new ReferralHubData();
                ReferralHubData.Invite invite = new ReferralHubData.Invite();
                referralHubData.invite = invite;
                invite.code = referral.code;
                invite.share_url = referral.share_url;
                invite.share_text = referral.share_text;
                referralHubData.program = new ReferralHubData.Program();
                Boolean bool = referral.enabled;
                // A null enabled value counts as enabled, so only an explicit false disables the
                // program.
                referralHubData.program.enabled = bool == null || bool.booleanValue();
                referralHubData.program.inviter_reward = new ReferralHubData.Reward();
                // The inviter and friend heart amounts map to inviter_reward and invitee_reward
                // respectively.
                referralHubData.program.inviter_reward.amount = referral.inviter_reward_hearts;
                referralHubData.program.invitee_reward = new ReferralHubData.Reward();
                referralHubData.program.invitee_reward.amount = referral.friend_reward_hearts;
                referralActivity.onDataLoaded(referralHubData, true);
                return;
            }
        }
        // With hubData null, the share and copy actions in ReferralActionListener do nothing.
        referralActivity.hubData = null;
        referralActivity.inviteStage = 3;
        referralActivity.updateInviteSection();
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        ReferralActivity referralActivity = this.activity;
        if (ReferralActivity.isActivityDead(referralActivity)) {
            return;
        }
        // A failure leaves the screen in the same stage 3 as an unusable response.
        referralActivity.hubData = null;
        referralActivity.inviteStage = 3;
        referralActivity.updateInviteSection();
    }
}
