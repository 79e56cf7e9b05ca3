/*
 * Runs the home screen's network calls through an ApiService built by RetrofitProvider, enqueuing
 * each with a callback object that delivers into a caller's MutableLiveData or listener. Several
 * loads capture the profile key and SessionCache.profileRevision at call time and pass a
 * ProfileRevisionCheck, so a reply can be tested against the profile that is current when it
 * arrives; isProfileStillCurrent does that comparison. invalidateReadiness and scheduleRefresh
 * share the static pendingCounts map and single-thread executor: they bump a per-session counter,
 * which loadOffer reads and hands to its callback, and queue a cache-clear task. Static helpers
 * convert review sessions into the practice model, read the 429 resend delay and save attribution
 * data to preferences.
 */
package app.api.callback;

import app.analytics.ClientInfo;
import app.analytics.LiveDataCallback;
import app.analytics.SettingsFactory;
import app.callbacks.ApiCallback;
import app.home.SettingsFragment;
import com.google.gson.Gson;
import app.network.ApiErrors;
import app.network.RetrofitProvider;
import app.otp.ReportListenerWrapper;
import storage.PhoneStorage;
import app.session.StudentSession;
import app.settings.SettingsAction;
import app.submit.SubmitFragment;
import api.ApiService;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.ApiError;
import com.fenlenor.android.model.ApiErrorEnvelope;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.MarketingAttributionResponse;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.PracticeRequestResult;
import com.fenlenor.android.model.ProfileUser;
import com.fenlenor.android.model.ReviewModels;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.model.SignupDraftResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.HomeHeaderStore;
import com.fenlenor.android.util.LabelCatalog;
import com.fenlenor.android.util.ReferralLink;
import com.fenlenor.android.util.ReviewItemUtils;
import com.fenlenor.android.view.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public final class HomeRepository {

    /**
     * One worker thread, so the cache-clear tasks queued by invalidateReadiness and
     * scheduleRefresh run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Gson instance under the name lock; submitExamBudgetChoice uses it to serialize its payload.
     */
    public static final Gson lock = new Gson();
    /**
     * Raw map from getSessionKey values to Long counts; merge with LongSumCombiner adds to it and
     * loadOffer reads it with default 0L. Values must stay Long because loadOffer casts them.
     */
    public static final ConcurrentHashMap pendingCounts = new ConcurrentHashMap<>();
    /**
     * Passed unchanged to getHomeBootstrap in loadOffer, so the request carries null until
     * something assigns it.
     */
    public String clientId;
    public final Context appContext;
    public final ApiService api;

    public HomeRepository(Context context) {
        // Only the application context is kept, so a repository that outlives a screen holds no
        // Activity.
        appContext = context.getApplicationContext();
        String[] labels = LabelCatalog.TRACKS;
        api = RetrofitProvider.getRetrofit(context).create(ApiService.class);
    }

    /**
     * True only for a 2xx reply whose body is present, has success set and carries data with a
     * non-null signup_draft_id. The body is cast to SignupDraftResponse, so the response must be
     * of that type.
     */
    public static boolean isSignupDraftValid(HomeRepository repo, Response response) {
        return response.isSuccessful() && response.body() != null && ((SignupDraftResponse) response.body()).success
                && ((SignupDraftResponse) response.body()).data != null
                && ((SignupDraftResponse) response.body()).data.signup_draft_id != null;
    }

    /**
     * Chooses the message by status code and flow. 404 is special only for "login" and 409 only
     * for "signup"; 422 and 429 apply to any flow; 502, 503 and 504 share the last message; every
     * other code gets the fifth, generic one. Example: 404 with flow "signup" is not 422, 429 or
     * 50x, so it gets the generic message.
     */
    public static String buildErrorMessage(int code, String flow, HomeRepository repo) {
        return code == 404 && "login".equals(flow)
                ? "\u062d\u0633\u0627\u0628\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f. \u0627\u06af\u0631 \u062a\u0627\u0632\u0647 \u0628\u0647 \u062a\u0645\u0631\u06cc\u0646\u0648 \u0622\u0645\u062f\u0647\u200c\u0627\u06cc\u060c \u062b\u0628\u062a\u200c\u0646\u0627\u0645 \u06a9\u0646."
                : code == 409 && "signup".equals(flow)
                ? "\u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u0642\u0628\u0644\u0627\u064b \u062f\u0631 \u062a\u0645\u0631\u06cc\u0646\u0648 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a. \u0627\u0632 \u0628\u062e\u0634 \u0648\u0631\u0648\u062f \u0627\u062f\u0627\u0645\u0647 \u0628\u062f\u0647."
                : code == 422
                ? "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a. \u0634\u0645\u0627\u0631\u0647 \u0631\u0627 \u0628\u0627 \u06f0\u06f9 \u0648\u0627\u0631\u062f \u06a9\u0646 \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646."
                : code == 429
                ? "\u062a\u0639\u062f\u0627\u062f \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u200c\u0647\u0627 \u0632\u06cc\u0627\u062f \u0634\u062f\u0647 \u0627\u0633\u062a. \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646 \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u06a9\u062f \u0628\u06af\u06cc\u0631."
                : code != 502 && code != 503 && code != 504
                ? "\u06a9\u062f \u0648\u0631\u0648\u062f \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646."
                : "\u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645\u06a9 \u0645\u0648\u0642\u062a\u0627\u064b \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a. \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u062f\u06cc\u06af\u0631 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646.";
    }

    /**
     * Nothing is written unless the attribution id is non-empty. An empty campaign key or channel
     * is skipped rather than written, so values stored earlier for those keys remain.
     * response.data is cast to MarketingAttributionResponse.
     */
    public static void persistAttributionContext(HomeRepository repo, ApiResponse response) {
        if (response != null) {
            Object data = response.data;
            if (data != null) {
                MarketingAttributionResponse.Attribution attribution = ((MarketingAttributionResponse) data).attribution;
                if (attribution != null) {
                    String attributionId = attribution.attributionId;
                    String campaignKey = attribution.campaignKey;
                    String channel = attribution.channel;
                    if (!TextUtils.isEmpty(attributionId)) {
                        SharedPreferences.Editor edit = PhoneStorage.getPreferences(repo.appContext).edit()
                                .putString("attribution_id", attributionId);
                        if (!TextUtils.isEmpty(campaignKey)) {
                            edit.putString("campaign_key", campaignKey);
                        }
                        if (!TextUtils.isEmpty(channel)) {
                            edit.putString("channel", channel);
                        }
                        // apply() commits the id and any optional keys as one batch without
                        // blocking the caller.
                        edit.apply();
                    }
                }
            }
        }
    }

    /**
     * Returns a positive number of seconds only for a 429 reply whose error envelope has
     * details.resend_available_in_seconds as a Number. Any other status, a missing or non-numeric
     * field, or a value that rounds to zero or less gives null.
     */
    public static Integer resendAvailableInSeconds(Response response) {
        int code = response.code();
        Integer seconds = null;
        if (code == 429) {
            Gson codec = ApiErrors.gson;
            ApiErrorEnvelope envelope = ApiErrors.parseErrorEnvelope(response.errorBody());
            ApiError error;
            Map<String, Object> details;
            Object value;
            Integer parsed;
            if (envelope != null && (error = envelope.error) != null && (details = error.details) != null
                    && (value = details.get("resend_available_in_seconds")) instanceof Number) {
                // Rounded up so the wait is never shorter than the server's: 12.2 becomes 13 and
                // 0.4 becomes 1, while 0 or a negative value fails the check below and yields
                // null.
                parsed = (int) Math.ceil(((Number) value).doubleValue());
            } else {
                parsed = null;
            }
            if (parsed != null && parsed.intValue() > 0) {
                seconds = parsed;
            }
        }
        return seconds;
    }

    /**
     * Returns null when the session or its item list is null. Otherwise item order is kept and
     * each review item becomes a question: review_item_id becomes question_id, the item's
     * question_id becomes source_question_id, concept_key becomes topic_key and prompt becomes
     * stem.
     */
    public static PracticeModels.Session toPracticeSessionModel(ReviewModels.Session session) {
        if (session == null || session.items == null) {
            return null;
        }
        PracticeModels.Session session2 = new PracticeModels.Session();
        session2.practice_session_id = session.review_session_id;
        session2.status = session.status;
        session2.current_index = session.current_index;
        session2.correct_count = session.correct_count;
        session2.wrong_count = session.wrong_count;
        session2.completed_at = session.completed_at;
        session2.hearts_blocked = session.hearts_blocked;
        session2.questions = new ArrayList();
        List<ReviewModels.Item> items = session.items;
        if (items != null) {
            for (ReviewModels.Item next : items) {
                PracticeModels.Question question = new PracticeModels.Question();
                question.question_id = next.review_item_id;
                question.display_token = next.display_token;
                question.source_question_id = next.question_id;
                question.topic_key = next.concept_key;
                question.subject_key = next.subject_key;
                question.stem = next.prompt;
                question.time_limit_seconds = next.time_limit_seconds;
                // The options list is always created, so a review item without options maps to an
                // empty list rather than null.
                question.options = new ArrayList();
                List<ReviewModels.Option> list = next.options;
                if (list != null) {
                    for (ReviewModels.Option option : list) {
                        PracticeModels.Option option2 = new PracticeModels.Option();
                        option2.key = option.key;
                        option2.text = option.text;
                        question.options.add(option2);
                    }
                }
                session2.questions.add(question);
            }
        }
        return session2;
    }

    /**
     * Yields a 502 result when the session is null or collectReviewItemIds returns null,
     * emptyReview when that id list is empty, 502 when any item matches ReviewItemFilter, and
     * otherwise the converted session. The empty check runs before the filter, so a session with
     * no item ids never reaches it.
     */
    public static PracticeRequestResult toPracticeRequestResult(ReviewModels.Session session) {
        PracticeModels.Session session2 = null;
        List collectReviewItemIds = session != null ? ReviewItemUtils.collectReviewItemIds(session.items) : null;
        if (collectReviewItemIds == null) {
            return PracticeRequestResult.http(502, null);
        }
        if (collectReviewItemIds.isEmpty()) {
            return PracticeRequestResult.emptyReview();
        }
        if (session.items.stream().anyMatch(new ReviewItemFilter())) {
            return PracticeRequestResult.http(502, null);
        }
        session2 = toPracticeSessionModel(session);
        return PracticeRequestResult.session(session2);
    }

    /**
     * Prefers the trimmed user id, so " 42 " gives "42". A blank or null user id falls back to the
     * student id when it is 0 or more; a negative student id gives null.
     */
    public final String getDeviceKey() {
        Context context = appContext;
        String userId = StudentSession.getUserId(context);
        if (userId != null && !"".equals(userId.trim())) {
            return userId.trim();
        }
        int studentId = StudentSession.getStudentId(context);
        return studentId >= 0 ? String.valueOf(studentId) : null;
    }

    public final void sendReferrer(String token) {
        // A null or empty token sends nothing.
        if (token != null && !"".equals(token)) {
            api.markQuestionShown(token).enqueue(new SettingsFactory(27));
        }
    }

    // فقط لینک‌هایی که پارامتر ردیابی، لینک دعوت یا مسیر /app دارند و با آخرین لینک ثبت‌شده یکسان نیستند ارسال می‌شوند.
    public final void handleDeepLink(Uri uri) {
        // Stays false unless the link qualifies and its hash differs from the last stored
        // deep-link hash.
        boolean z = false;
        Context context = this.appContext;
        if (uri != null) {
            // A non-empty value for any of these ten keys qualifies the link on its own.
            String[] strArr = {"utm_source", "utm_medium", "utm_campaign", "campaign_key", "click_id", "metrix_click_id", "adid", "referrer", "ref", "channel"};
            int i = 0;
            while (true) {
                // Empty parameters advance i. The first non-empty one jumps to the hash check.
                // Once all ten are empty, the link still qualifies if ReferralLink.parse accepts
                // it or its path starts with "/app"; otherwise the loop breaks with z false.
                if (i < 10) {
                    if (TextUtils.isEmpty(uri.getQueryParameter(strArr[i]))) {
                        i++;
                        continue;
                    }
                } else if (ReferralLink.parse(uri.toString()) == null) {
                    String path = uri.getPath();
                    if (path == null || !path.startsWith("/app")) {
                        break;
                    }
                }
                String hashLink = PhoneStorage.hashLink(uri.toString());
                // A link whose hash equals last_deep_link_hash counts as already recorded and
                // sends nothing.
                z = !hashLink.equals(PhoneStorage.getPreferences(context).getString("last_deep_link_hash", null));
                break;
            }
        }
        if (!z) {
            return;
        }
        // The map starts from the stored attribution parameters; the link's own values are then
        // added on top.
        HashMap newTrackingMap = PhoneStorage.buildAttributionParams(context);
        newTrackingMap.put("deep_link", uri.toString());
        newTrackingMap.put("landing_url", uri.toString());
        PhoneStorage.putParam("utm_source", newTrackingMap, uri.getQueryParameter("utm_source"));
        PhoneStorage.putParam("utm_medium", newTrackingMap, uri.getQueryParameter("utm_medium"));
        PhoneStorage.putParam("utm_campaign", newTrackingMap, uri.getQueryParameter("utm_campaign"));
        PhoneStorage.putParam("utm_content", newTrackingMap, uri.getQueryParameter("utm_content"));
        PhoneStorage.putParam("utm_term", newTrackingMap, uri.getQueryParameter("utm_term"));
        // Fallback order: campaign_key then utm_campaign; click_id then metrix_click_id then adid;
        // referrer then ref; channel then utm_source then the literal "website". Example: a link
        // carrying only utm_source=blog sends channel "blog".
        PhoneStorage.putParam("campaign_key", newTrackingMap, PhoneStorage.firstNonBlank(uri.getQueryParameter("campaign_key"), uri.getQueryParameter("utm_campaign")));
        PhoneStorage.putParam("click_id", newTrackingMap, PhoneStorage.firstNonBlank(uri.getQueryParameter("click_id"), uri.getQueryParameter("metrix_click_id"), uri.getQueryParameter("adid")));
        PhoneStorage.putParam("referrer", newTrackingMap, PhoneStorage.firstNonBlank(uri.getQueryParameter("referrer"), uri.getQueryParameter("ref")));
        PhoneStorage.putParam("channel", newTrackingMap, PhoneStorage.firstNonBlank(uri.getQueryParameter("channel"), uri.getQueryParameter("utm_source"), "website"));
        io.sentry.android.replay.capture.e_2 attributionTask = new io.sentry.android.replay.capture.e_2(this, 5, uri);
        // The ApiCallback holds attributionTask, which was built from this repository and the
        // link.
        api.recordAttributionTouchpoint(newTrackingMap).enqueue(new ApiCallback(17, this, attributionTask, false));
    }

    public final void loadOffer(String str, String str2, String str3, boolean z, MutableLiveData liveData) {
        // Nothing is requested unless str2 equals the current profile key.
        if (!isCurrentProfile(str2)) {
            return;
        }
        // The pending count for str is read when the call is made and handed to
        // HomeBootstrapCallback, along with the profile key and the other arguments.
        long longValue = (Long) pendingCounts.getOrDefault(str, 0L);
        ClientInfo clientInfo = HomeHeaderStore.prepare(appContext);
        String str4 = this.clientId;
        api.getHomeBootstrap("website", 10069, str4).enqueue(new HomeBootstrapCallback(this, str2, longValue, str, str3, liveData, clientInfo, z));
    }

    /**
     * Clears the stored session and the cached profile, rank and league flag before starting
     * WelcomeActivity. kind 2 treats target as a SubmitFragment; every other kind treats it as a
     * SettingsAction whose fragment is a SettingsFragment.
     */
    public final void restartToWelcome(ReportListenerWrapper reportListenerWrapper) {
        StudentSession.clearSession(this.appContext);
        SessionCache.currentProfile = null;
        SessionCache.currentRank = null;
        SessionCache.leagueNotJoined = false;
        switch (reportListenerWrapper.kind) {
            case 2: {
                Fragment fragment = (SubmitFragment) reportListenerWrapper.target;
                Context context = (Context) reportListenerWrapper.context;
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.addFlags(268468224);
                context.startActivity(intent);
                // getActivity() is null when the fragment is detached; then only the new activity
                // is started and nothing is finished.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                break;
            }
            default: {
                SettingsAction action = (SettingsAction) reportListenerWrapper.target;
                Context context = (Context) reportListenerWrapper.context;
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.addFlags(268468224);
                context.startActivity(intent);
                Fragment fragment = (SettingsFragment) action.fragment;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                break;
            }
        }
    }

    public final void loadItem(long j, MutableLiveData liveData) {
        // The id j goes to followStudent, and ModeResultCallback with kind 0 delivers the reply.
        api.followStudent(j).enqueue((retrofit2.Callback) new ModeResultCallback(liveData, 0));
    }

    public final void loadProfile(MutableLiveData liveData) {
        // The key and revision are captured before the enqueue, so ProfileRevisionCheck compares
        // them with the values current when the reply arrives.
        String key = getProfileKey();
        long profileRevision = SessionCache.profileRevision();
        ClientInfo clientInfo = HomeHeaderStore.prepare(appContext);
        api.getExamProgress().enqueue(new LiveDataCallback(liveData, new ProfileRevisionCheck(this, key, profileRevision, 0), new ResponseConsumer(this, clientInfo, 0), true));
    }

    public final void submitVerification(String str, boolean z, String str2, MutableLiveData liveData) {
        // With z true, the review session for str is fetched and converted by
        // ReviewToPracticeMapper kind 0, so both branches deliver a PracticeRequestResult. With z
        // false, the practice session for str and str2 is wrapped by PracticeResultWrapper kind 0.
        if (z) {
            api.getReviewSession(str).enqueue(new PracticeSessionCallback(liveData, new ReviewToPracticeMapper(this, 0)));
        } else {
            api.getPracticeSession(str, str2).enqueue(new PracticeSessionCallback(liveData, new PracticeResultWrapper(0)));
        }
    }

    public final void loadProfileSummary(MutableLiveData liveData) {
        String key = getProfileKey();
        long profileRevision = SessionCache.profileRevision();
        ClientInfo clientInfo = HomeHeaderStore.prepare(appContext);
        // Same capture-then-check pattern as loadProfile, but with check kind 1, consumer kind 2
        // and false as the last LiveDataCallback argument.
        api.getReadiness().enqueue(new LiveDataCallback(liveData, new ProfileRevisionCheck(this, key, profileRevision, 1), new ResponseConsumer(this, clientInfo, 2), false));
    }

    public final void loadSubjects(MutableLiveData liveData) {
        ClientInfo clientInfo = HomeHeaderStore.prepare(appContext);
        // This load is guarded by ContextCheckSupplier instead of a profile-revision check.
        api.getStreakDetail().enqueue(new LiveDataCallback(liveData, new ContextCheckSupplier(this, clientInfo), new ResponseConsumer(this, clientInfo, 1), false));
    }

    public final void loadDashboard(MutableLiveData liveData) {
        api.getSubscriptionStatus().enqueue(new SubscriptionCallback(liveData, 1));
    }

    public final boolean isCurrentProfile(String str) {
        String key = getProfileKey();
        // A null str never matches, even if the computed key were null.
        return str != null && str.equals(key);
    }

    public final String getProfileKey() {
        Context context = this.appContext;
        String userId = StudentSession.getUserId(context);
        // The owner key combines the student id and user id through AppUtils.buildOwnerKey;
        // loadOffer, isCurrentProfile and isProfileStillCurrent all compare against it.
        return AppUtils.buildOwnerKey(StudentSession.getStudentId(context), userId);
    }

    /**
     * A positive student id is returned as decimal text. Otherwise the key is "session_" plus the
     * hex of the token's hashCode, so a null token gives "session_0" and a negative hash prints
     * unsigned, for example -1 as "ffffffff".
     */
    public final String getSessionKey() {
        Context context = this.appContext;
        int studentId = StudentSession.getStudentId(context);
        String token = StudentSession.getToken(context);
        if (studentId > 0) {
            return String.valueOf(studentId);
        }
        int i = 0;
        StringBuilder sb = new StringBuilder("session_");
        if (token != null) {
            i = token.hashCode();
        }
        sb.append(Integer.toHexString(i));
        return sb.toString();
    }

    /**
     * The id is created once, stored in "home_decisions_v1" and reused on later calls.
     */
    public final String getClientInstanceId() {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("home_decisions_v1", 0);
        String string = sharedPreferences.getString("client_instance_id", null);
        if (string == null) {
            string = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("client_instance_id", string);
            edit.apply();
        }
        return string;
    }

    /**
     * Calls back with false at once, sending nothing, when there is no non-blank user id or str is
     * null. Each user, str and str2 triple keeps one stored event id, so repeated calls for the
     * same triple send the same event_id.
     */
    public final void logHomeEvent(String str, String str2, ResultListener resultListener) {
        Context context = this.appContext;
        String userId = StudentSession.getUserId(context);
        if (userId == null || "".equals(userId.trim()) || str == null) {
            resultListener.onResult(false);
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("home_decisions_v1", 0);
        StringBuilder sb = new StringBuilder("event:");
        // The user id's length is written before it, so different splits cannot share a key.
        // Example: user "a:b" with str "c" gives "event:3:a:b:c:…", while user "a" with str "b:c"
        // gives "event:1:a:b:c:…".
        sb.append(userId.length());
        sb.append(":");
        sb.append(userId);
        sb.append(":");
        String eventKey = sb.append(str).append(":").append(str2).toString();
        String string = sharedPreferences.getString(eventKey, null);
        if (string == null) {
            string = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(eventKey, string);
            edit.apply();
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("event_id", string);
        hashMap.put("event", str2);
        hashMap.put("client_instance_id", getClientInstanceId());
        hashMap.put("source", "android_home");
        api.submitDecisionFeedback(str, hashMap).enqueue(new DecisionFeedbackCallback(this, userId, resultListener));
    }

    public final void invalidateReadiness() {
        String sessionKey = getSessionKey();
        // merge stores 1 for an absent key and adds 1 to an existing count, so loadOffer later
        // sees how many invalidations were requested.
        pendingCounts.merge(sessionKey, 1L, new LongSumCombiner());
        ExecutorService executorService = executor;
        executorService.execute(new CacheClearTask(0, sessionKey, this));
        // The cached profile's readiness is reset to -1 with no category right away; the queued
        // task runs on the executor thread later.
        ProfileUser currentProfile = SessionCache.currentProfile;
        if (currentProfile != null) {
            currentProfile.readinessPercent = -1;
            currentProfile.readinessCategory = null;
        }
    }

    /**
     * Bumps the same per-session counter as invalidateReadiness but queues task kind 1 and leaves
     * the cached profile untouched.
     */
    public final void scheduleRefresh() {
        String sessionKey = getSessionKey();
        pendingCounts.merge(sessionKey, 1L, new LongSumCombiner());
        executor.execute(new CacheClearTask(1, sessionKey, this));
    }

    /**
     * Sends one exam-route choice of the exam budget screen as JSON; the call is returned so the
     * screen can keep it while the reply is pending.
     */
    public final retrofit2.Call submitExamBudgetChoice(HashMap<String, Object> payload, retrofit2.Callback callback) {
        // The payload goes out as a UTF-8 JSON body serialized by the shared Gson.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(lock.toJson(payload), okhttp3.MediaType.parse("application/json; charset=utf-8"));
        retrofit2.Call call = api.updateExamRouteChoices(body);
        call.enqueue(callback);
        return call;
    }

    /**
     * True only when str is non-empty, equals the current profile key and j equals the current
     * revision. Example: a check captured at revision 5 returns false once the revision is 6.
     */
    public final boolean isProfileStillCurrent(long j, String str) {
        long profileRevision = SessionCache.profileRevision();
        String key = getProfileKey();
        return (str == null || str.isEmpty() || !str.equals(key) || j != profileRevision) ? false : true;
    }

    public final void loadSettings(MutableLiveData liveData) {
        ClientInfo clientInfo = HomeHeaderStore.prepare(appContext);
        // HeartWalletCallback receives this repository and the prepared ClientInfo along with the
        // LiveData.
        api.getHeartWallet().enqueue(new HeartWalletCallback(this, clientInfo, liveData));
    }

    public final void reportIssue(String str, String str2, String str3, String str4, String str5, MutableLiveData liveData) {
        // reason_key is always put, even when str4 is null, since HashMap accepts null values.
        // description, surface and context_id are added only when non-empty. str names the
        // reported question.
        HashMap<String, String> map = new HashMap<>();
        Map<String, String> map2 = map;
        String str6 = "reason_key";
        map2.put(str6, str4);
        if (str5 != null && !"".equals(str5)) {
            map2.put("description", str5);
        }
        if (str2 != null && !"".equals(str2)) {
            map2.put("surface", str2);
        }
        if (str3 != null && !"".equals(str3)) {
            map2.put("context_id", str3);
        }
        api.reportQuestion(str, map).enqueue((retrofit2.Callback) new BillingVerifyCallback(liveData, 2));
    }
}
