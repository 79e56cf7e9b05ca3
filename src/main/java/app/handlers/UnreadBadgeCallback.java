package app.handlers;

import app.feed.DrawerMenuAdapter;
import app.session.StudentSession;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that sets the drawer's unread badge. requestId and expectedKey are captured
 * when the request starts and checked again when the response arrives.
 */
public final class UnreadBadgeCallback implements Callback {
    public final MainActivity activity;
    public final int requestId;
    public final String expectedKey;

    public UnreadBadgeCallback(MainActivity activity, int requestId, String expectedKey) {
        this.activity = activity;
        this.requestId = requestId;
        this.expectedKey = expectedKey;
    }
    @Override
    public final void onFailure(Call call, Throwable th) {
    }
    @Override
    public final void onResponse(Call call, Response response) {
        MainActivity activity = this.activity;
        int requestId = this.requestId;
        // Ignore stale responses and responses that belong to another signed-in owner.
        if (requestId == activity.notificationRefreshCount && activity.menuAdapter != null && !activity.isDestroyed()) {
            String userId = StudentSession.getUserId(activity);
            int studentId = StudentSession.getStudentId(activity);
            String key = this.expectedKey;
            // Any mismatch or malformed body leaves the badge unchanged. This covers a null key, a
            // different owner key, an unsuccessful HTTP status, a false status or null data.
            if (key != null && key.equals(AppUtils.buildOwnerKey(studentId, userId)) && response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).status && ((ApiResponse) response.body()).data != null) {
                DrawerMenuAdapter drawerMenuAdapter = activity.menuAdapter;
                drawerMenuAdapter.showBadge = ((NotificationModels.Badge) ((ApiResponse) response.body()).data).has_unread;
                // The whole list is redrawn, because the badge row's position is not tracked here.
                drawerMenuAdapter.notifyDataSetChanged();
            }
        }
    }
}
