/*
 * Click handler on another student's profile screen that toggles either the news-mute state (mode
 * 0) or the follow state (any other mode) for the profile given at construction. Each branch
 * disables its button, reports a telemetry event that names the action based on the current flag,
 * and starts an asynchronous request whose result goes to one of the activity's MutableLiveData
 * fields. The profile flags are not changed here. FollowMuteResultObserver is what re-enables the
 * buttons and flips the flags once it receives a Boolean result.
 */
package app.handlers;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.OtherStudentProfile;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.OtherPersonProfileActivity;

import api.ApiService;
import app.api.callback.BillingVerifyCallback;
import app.api.callback.HomeRepository;
import app.api.callback.SubscriptionCallback;

public final class FollowMuteClickListener implements View.OnClickListener {

    public final int mode;
    public final OtherPersonProfileActivity activity;

    public FollowMuteClickListener(OtherPersonProfileActivity activity, OtherStudentProfile otherStudentProfile, int i) {
        this.mode = i;
        this.activity = activity;
        this.profile = otherStudentProfile;
    }
    public final OtherStudentProfile profile;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                OtherPersonProfileActivity activity = this.activity;
                // The button is disabled before the request, so further taps cannot start a second
                // request until something enables it again.
                activity.binding.newsMutedView.setEnabled(false);
                OtherStudentProfile otherStudentProfile = this.profile;
                // The action is read from the flag before any toggle, so a profile that is
                // currently muted reports "unmute".
                Telemetry.reportEvent("friend_news_mute_toggled", Telemetry.mapOf("action", otherStudentProfile.news_muted ? "unmute" : "mute", "target_user_id", Long.valueOf(otherStudentProfile.student_id)));
                HomeRepository homeRepository = activity.profileController;
                long studentId = otherStudentProfile.student_id;
                boolean muted = otherStudentProfile.news_muted;
                MutableLiveData resultData = activity.statsData;
                // If not muted, the handler calls muteNews; if muted, it calls unmuteNews. Either
                // way the call is given a SubscriptionCallback built around statsData.
                ApiService apiService = homeRepository.api;
                (!muted ? apiService.muteNews(studentId) : apiService.unmuteNews(studentId)).enqueue((retrofit2.Callback) new SubscriptionCallback(resultData, 0));
                return;

            default:
                OtherPersonProfileActivity activity2 = this.activity;
                // Disabled for the same reason as the mute button, until a result re-enables it.
                activity2.binding.followButton.setEnabled(false);
                OtherStudentProfile otherStudentProfile2 = this.profile;
                Telemetry.reportEvent("follow_toggled", Telemetry.mapOf("action", otherStudentProfile2.is_followed_by_viewer ? "unfollow" : "follow", "target_user_id", Long.valueOf(otherStudentProfile2.student_id), "surface", "public_profile"));
                MutableLiveData resultData2 = activity2.followingData;
                // Unfollow calls the API directly with a BillingVerifyCallback, while follow goes
                // through the repository's loadItem. Both use followingData as their target.
                if (otherStudentProfile2.is_followed_by_viewer) {
                    HomeRepository homeRepository2 = activity2.profileController;
                    homeRepository2.api.unfollowStudent(otherStudentProfile2.student_id).enqueue((retrofit2.Callback) new BillingVerifyCallback(resultData2, 0));
                    return;
                }
                activity2.profileController.loadItem(otherStudentProfile2.student_id, resultData2);
        }
    }
}
