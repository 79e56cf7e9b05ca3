/*
 * Applies the Boolean result of a follow request (mode 0) or a news-mute request (other modes) to
 * the profile screen. Each branch first re-enables the button that FollowMuteClickListener
 * disabled. A null or false result then shows an error toast and leaves the profile alone. A true
 * result flips the matching flag on the shared OtherStudentProfile and redraws the affected views
 * from it.
 */
package app.handlers;

import androidx.lifecycle.Observer;

import com.fenlenor.android.model.OtherStudentProfile;
import com.fenlenor.android.view.activity.OtherPersonProfileActivity;

import app.toast.MessageToaster;

public final class FollowMuteResultObserver implements Observer {

    public final int mode;
    public final OtherPersonProfileActivity activity;

    public FollowMuteResultObserver(OtherPersonProfileActivity activity, OtherStudentProfile otherStudentProfile, int i) {
        this.mode = i;
        this.activity = activity;
        this.profile = otherStudentProfile;
    }
    public final OtherStudentProfile profile;

    @Override
    public final void onChanged(Object obj) {
        int mode = this.mode;
        // Any non-Boolean value throws ClassCastException here; null passes the cast and is
        // handled below as a failure.
        Boolean bool = (Boolean) obj;
        switch (mode) {
            case 0:
                OtherPersonProfileActivity activity = this.activity;
                activity.binding.followButton.setEnabled(true);
                // Both null and false count as failure, so the flag and the follower count stay
                // unchanged.
                if (bool == null || !bool.booleanValue()) {
                    new MessageToaster(activity, "خطا در انجام عملیات", 0, 4).show();
                    return;
                }
                OtherStudentProfile otherStudentProfile = this.profile;
                // The old value is kept so the follower count can move in the right direction
                // after the flip.
                boolean wasFollowed = otherStudentProfile.is_followed_by_viewer;
                otherStudentProfile.is_followed_by_viewer = !wasFollowed;
                if (wasFollowed) {
                    // Unfollowing decrements the count but clamps it at zero, so a count of 0
                    // stays 0 instead of becoming -1.
                    activity.followerCount = Math.max(0, activity.followerCount - 1);
                } else {
                    activity.followerCount++;
                }
                activity.updateFollowButton(otherStudentProfile.is_followed_by_viewer);
                // The mute view is also redrawn from the profile after a follow change.
                activity.updateNewsMutedState(otherStudentProfile);
                return;

            default:
                OtherPersonProfileActivity activity2 = this.activity;
                activity2.binding.newsMutedView.setEnabled(true);
                if (bool == null || !bool.booleanValue()) {
                    new MessageToaster(activity2, "خطا در انجام عملیات", 0, 4).show();
                    return;
                }
                OtherStudentProfile otherStudentProfile2 = this.profile;
                boolean wasMuted = otherStudentProfile2.news_muted;
                otherStudentProfile2.news_muted = !wasMuted;
                activity2.updateNewsMutedState(otherStudentProfile2);
                // The toast text depends on the new state: one string resource after muting and
                // another after unmuting.
                new MessageToaster(activity2, activity2.getText(otherStudentProfile2.news_muted ? 2131952285 : 2131952287), 0, 4).show();
        }
    }
}
