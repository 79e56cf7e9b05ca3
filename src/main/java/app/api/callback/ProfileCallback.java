/*
 * Retrofit callback that copies the profile, social, study and academic sections of the response
 * into one new UserProfile. Any section that is null is skipped, so its fields keep the
 * UserProfile defaults. Successful and failed replies both post false to statusLiveData, after the
 * profile or the error message has been posted.
 */
package app.api.callback;

import com.fenlenor.android.model.ProfileMeResponse;
import com.fenlenor.android.model.UserProfile;
import com.fenlenor.android.model.WeeklyStudy;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Flattens the nested {@code data.profile/social/study/academic} payload into
 * a {@link UserProfile} and posts it; on failure posts an error message. The
 * status LiveData is reset to false either way.
 */
public final class ProfileCallback implements Callback {
    public final MutableLiveData errorLiveData;

    public final MutableLiveData profileLiveData;

    public final MutableLiveData statusLiveData;

    public final HomeRepository repository;

    public ProfileCallback(HomeRepository repository, MutableLiveData profileLiveData, MutableLiveData statusLiveData, MutableLiveData errorLiveData) {
        this.repository = repository;
        this.profileLiveData = profileLiveData;
        this.statusLiveData = statusLiveData;
        this.errorLiveData = errorLiveData;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // The failure message appends the throwable's message, which reads "null" when the
        // throwable has none.
        String message = "عدم اتصال به سرور: " + th.getMessage();
        errorLiveData.postValue(message);
        statusLiveData.postValue(Boolean.FALSE);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Success needs HTTP success, a body, its success flag and data; failing any of these
        // posts the generic profile error below.
        if (response.isSuccessful() && response.body() != null && ((ProfileMeResponse) response.body()).success && ((ProfileMeResponse) response.body()).data != null) {
            ProfileMeResponse.Data data = ((ProfileMeResponse) response.body()).data;
            repository.getClass();
            UserProfile newProfile = new UserProfile();
            ProfileMeResponse.Profile profile = data.profile;
            // Profile fields are copied one to one, except that avatar_url, joined_at and xp_total
            // are renamed to avatar, created_at and total_xp.
            if (profile != null) {
                newProfile.first_name = profile.first_name;
                newProfile.last_name = profile.last_name;
                newProfile.phone_number = profile.phone_number;
                newProfile.avatar = profile.avatar_url;
                newProfile.created_at = profile.joined_at;
                newProfile.streak_days = profile.streak_days;
                newProfile.total_xp = profile.xp_total;
                // A null user id gives 0 and a numeric string such as "42" gives 42. A non-numeric
                // one such as "u-42" is caught and also gives 0.
                try {
                    String userId = profile.user_id;
                    int i = 0;
                    if (userId != null) {
                        i = Integer.parseInt(userId);
                    }
                    newProfile.student_id = i;
                } catch (NumberFormatException e) {
                    newProfile.student_id = 0;
                }
            }
            ProfileMeResponse.Social social = data.social;
            // Follower and following counts are copied only when the social section exists.
            if (social != null) {
                newProfile.followers_count = social.followers_count;
                newProfile.following_count = social.following_count;
            }
            ProfileMeResponse.Study study = data.study;
            if (study != null) {
                ProfileMeResponse.Total total = study.total;
                if (total != null) {
                    // Seconds become whole minutes by truncation, so 125 seconds gives 2 minutes.
                    newProfile.total_minutes = (int) (total.seconds / 60);
                }
                if (study.classmate_comparison != null) {
                    // The comparison text is built around the percentile value as received, with
                    // no formatting or rounding.
                    newProfile.study_vs_cohort_body = "جلوتر از " + data.study.classmate_comparison.percentile + "\u066a \u0647\u0645\u200c\u06a9\u0644\u0627\u0633\u06cc\u200c\u0647\u0627";
                }
                if (data.study.daily_chart != null) {
                    ArrayList weeklyStudy = new ArrayList();
                    // Each daily chart entry becomes one WeeklyStudy record in the same order;
                    // weekly_study stays unset when the chart is null.
                    for (ProfileMeResponse.DailyChart daily : data.study.daily_chart) {
                        WeeklyStudy record = new WeeklyStudy();
                        record.date = daily.date;
                        record.minutes = daily.study_minutes;
                        weeklyStudy.add(record);
                    }
                    newProfile.weekly_study = weeklyStudy;
                }
            }
            ProfileMeResponse.Academic academic = data.academic;
            // exam falls back to an empty string when the provider or its key is missing, while
            // exam_title and exam_icon_url below fall back to null.
            String value = "";
            if (academic != null) {
                ProfileMeResponse.Ref ref = academic.trial_exam_provider;
                if (ref != null && ref.key != null) {
                    value = ref.key;
                }
            }
            newProfile.exam = value;
            String title = null;
            if (academic != null) {
                ProfileMeResponse.Ref ref2 = academic.trial_exam_provider;
                if (ref2 != null) {
                    title = ref2.title;
                }
            }
            newProfile.exam_title = title;
            String iconUrl = null;
            if (academic != null) {
                ProfileMeResponse.Ref ref3 = academic.trial_exam_provider;
                if (ref3 != null) {
                    iconUrl = ref3.icon_url;
                }
            }
            newProfile.exam_icon_url = iconUrl;
            profileLiveData.postValue(newProfile);
            statusLiveData.postValue(Boolean.FALSE);
            return;
        }
        String message = "خطا در دریافت پروفایل";
        // Every unsuccessful reply shares this one fixed error text; the HTTP status and body are
        // not inspected.
        errorLiveData.postValue(message);
        statusLiveData.postValue(Boolean.FALSE);
    }
}
