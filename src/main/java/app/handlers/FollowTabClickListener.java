/*
 * Opens FollowActivity from the profile screen, passing the activity's statusText as "name", the
 * student id, and the tab to start on. Mode 0 starts on tab 0, and any other mode starts on tab 1.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.fenlenor.android.view.activity.FollowActivity;
import com.fenlenor.android.view.activity.OtherPersonProfileActivity;

public final class FollowTabClickListener implements View.OnClickListener {

    // Selects the tab FollowActivity opens on
    public final int mode;
    public final OtherPersonProfileActivity activity;

    public FollowTabClickListener(OtherPersonProfileActivity activity, int studentId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.studentId = studentId;
    }
    /**
     * Stored as an int, so it travels as an int extra and must be read back with an int getter.
     */
    public final int studentId;

    @Override
    public final void onClick(View view) {
        int i = this.studentId;
        OtherPersonProfileActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i2 = OtherPersonProfileActivity.unusedZero;
                // Throws NullPointerException here if activity is null, before the Intent is
                // built.
                activity.getClass();
                Intent intent = new Intent(activity, FollowActivity.class);
                // statusText is read when the user clicks, not at construction, so it reflects the
                // activity's current value.
                intent.putExtra("name", activity.statusText);
                intent.putExtra("student_id", i);
                intent.putExtra("start_tab", 0);
                activity.startActivity(intent);
                return;

            default:
                int i3 = OtherPersonProfileActivity.unusedZero;
                activity.getClass();
                Intent intent2 = new Intent(activity, FollowActivity.class);
                intent2.putExtra("name", activity.statusText);
                intent2.putExtra("student_id", i);
                intent2.putExtra("start_tab", 1);
                activity.startActivity(intent2);
        }
    }
}
