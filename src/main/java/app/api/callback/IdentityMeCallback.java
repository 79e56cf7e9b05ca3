/*
 * Retrofit callback that copies identity and student profile fields into the StudentPrefs shared
 * preferences and then signals the listener. onComplete is called exactly once for each response
 * or failure, whether or not anything was saved, so the caller continues in every case.
 */
package app.api.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlenor.android.model.IdentityMeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Seeds identity and profile fields from an identity response.
 */
public final class IdentityMeCallback implements Callback {
    public final ActionListener callback;

    public final Context context;

    public IdentityMeCallback(Context context, ActionListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        callback.onComplete();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        IdentityMeResponse.User user;
        IdentityMeResponse.StudentProfileSnapshot profile;
        if (response.isSuccessful() && response.body() != null && ((IdentityMeResponse) response.body()).success && ((IdentityMeResponse) response.body()).data != null) {
            // Mode 0 is private mode. All puts go through this one editor and are committed
            // together by the apply below.
            SharedPreferences.Editor edit = context.getSharedPreferences("StudentPrefs", 0).edit();
            IdentityMeResponse.Data data = ((IdentityMeResponse) response.body()).data;
            // Each field is written only when non-null, so a missing value keeps whatever was
            // stored before rather than clearing it.
            if (!(data == null || (user = data.user) == null)) {
                String id = user.id;
                if (id != null) {
                    edit.putString("user_id_str", id);
                }
                String name = data.user.name;
                if (name != null) {
                    edit.putString("display_name", name);
                }
            }
            // The user and student profile sections are independent: either may be absent while
            // the other is still saved.
            if (!(data == null || (profile = data.student_profile) == null)) {
                String firstName = profile.first_name;
                if (firstName != null) {
                    edit.putString("first_name", firstName);
                }
                String lastName = data.student_profile.last_name;
                if (lastName != null) {
                    edit.putString("last_name", lastName);
                }
                String academicField = data.student_profile.academic_field;
                if (academicField != null) {
                    edit.putString("field", academicField);
                }
                String gradeLevel = data.student_profile.grade_level;
                if (gradeLevel != null) {
                    edit.putString("grade", gradeLevel);
                }
                String examProvider = data.student_profile.trial_exam_provider;
                if (examProvider != null) {
                    edit.putString("exam", examProvider);
                }
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so readers reached through onComplete see the new values.
            edit.apply();
        }
        callback.onComplete();
    }
}
