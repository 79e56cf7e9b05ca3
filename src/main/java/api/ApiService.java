/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, grouped by feature area, so
 * Retrofit can generate the client that builds each request from the annotations. Each method
 * returns a Call that the caller either executes or enqueues; a Call runs once, so a retry needs
 * clone(). Many replies are wrapped in the generic ApiResponse envelope, while some return their
 * model directly or as a raw ResponseBody. Most request bodies are untyped maps that the
 * configured converter serializes. Several groups, such as signup drafts and study, practice and
 * review sessions, address a resource by an id in the path that the caller must already hold.
 */
package api;

import com.fenlenor.android.model.AcademicFieldsResponse;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.AvatarUploadResponse;
import com.fenlenor.android.model.CompetitionMatchHeartReward;
import com.fenlenor.android.model.CompetitionReviewResponse;
import com.fenlenor.android.model.CompetitionSummary;
import com.fenlenor.android.model.ContactDiscoveryData;
import com.fenlenor.android.model.ExamAvailabilityResponse;
import com.fenlenor.android.model.ExamBudgetResponse;
import com.fenlenor.android.model.ExamProgressResponse;
import com.fenlenor.android.model.ExamRouteChoiceResponse;
import com.fenlenor.android.model.FaqCategoriesResponse;
import com.fenlenor.android.model.FeedResponse;
import com.fenlenor.android.model.FollowResponse;
import com.fenlenor.android.model.GradeLevelsResponse;
import com.fenlenor.android.model.HeartWalletData;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.IdentityMeResponse;
import com.fenlenor.android.model.LeaderboardPageResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.LegacyReferralData;
import com.fenlenor.android.model.LessonModels;
import com.fenlenor.android.model.MarketingAttributionResponse;
import com.fenlenor.android.model.MessageLikeResponse;
import com.fenlenor.android.model.MessageLikersResponse;
import com.fenlenor.android.model.MyRankResponse;
import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.model.OtherStudentProfileResponse;
import com.fenlenor.android.model.OtpRequestResponse;
import com.fenlenor.android.model.OtpVerifyResponse;
import com.fenlenor.android.model.PeopleSearchData;
import com.fenlenor.android.model.PhoneNumberRequest;
import com.fenlenor.android.model.PlacementResponse;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.ProfileMeResponse;
import com.fenlenor.android.model.PurchaseIntentData;
import com.fenlenor.android.model.ReferralHubData;
import com.fenlenor.android.model.ReviewModels;
import com.fenlenor.android.model.SettingsOptionsResponse;
import com.fenlenor.android.model.SignupDraftResponse;
import com.fenlenor.android.model.StreakClaimResponse;
import com.fenlenor.android.model.StreakDetailResponse;
import com.fenlenor.android.model.StudyModels;
import com.fenlenor.android.model.SubscriptionHistoryResponse;
import com.fenlenor.android.model.SubscriptionPlansData;
import com.fenlenor.android.model.SubscriptionStatusResponse;
import com.fenlenor.android.model.SuggestionsData;
import com.fenlenor.android.model.SupportModels;
import com.fenlenor.android.model.VerifyOtpRequest;
import com.fenlenor.android.model.WeeklyReport;
import com.fenlenor.android.widget.WidgetCopyStore$Payload;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/* ─────────────────────────────────────────────────────────────────────────────
 * Retrofit service interface for the backend API.
 *
 * All paths are relative to the base URL configured on the Retrofit instance.
 * ────────────────────────────────────────────────────────────────────────────*/
public interface ApiService {

    // ══════════════════════════════════════════════════════════════════════════
    // IDENTITY
    // ══════════════════════════════════════════════════════════════════════════

    @POST("identity/otp/request")
    Call<OtpRequestResponse> requestOtp(@Body PhoneNumberRequest body);

    /**
     * The body is the typed VerifyOtpRequest, not a map, so its serialized shape is fixed by that
     * model and the converter.
     */
    @POST("identity/otp/verify")
    Call<OtpVerifyResponse> verifyOtp(@Body VerifyOtpRequest body);

    /**
     * No body is sent, and the reply is a raw ResponseBody, which must be closed after a
     * synchronous execute so the connection is released.
     */
    @POST("identity/logout")
    Call<ResponseBody> logout();

    /**
     * The model is returned directly, not wrapped in ApiResponse, so callers read it without
     * unwrapping an envelope.
     */
    @GET("identity/me")
    Call<IdentityMeResponse> getIdentityMe();

    // ══════════════════════════════════════════════════════════════════════════
    // CURRICULUM
    // ══════════════════════════════════════════════════════════════════════════

    @PUT("curriculum/exam-route-choices")
    Call<ApiResponse<ExamRouteChoiceResponse>> updateExamRouteChoices(
        @Body RequestBody body);

    // ══════════════════════════════════════════════════════════════════════════
    // ONBOARDING
    // ══════════════════════════════════════════════════════════════════════════

    @GET("onboarding/grade-levels")
    Call<GradeLevelsResponse> getGradeLevels();

    /**
     * Like getGradeLevels, this takes no arguments and returns the bare response type rather than
     * an ApiResponse.
     */
    @GET("onboarding/academic-fields")
    Call<AcademicFieldsResponse> getAcademicFields();

    /**
     * Both values become query parameters, and Retrofit drops any whose value is null; a null
     * gradeLevel yields a URL carrying only academic_field.
     */
    @GET("onboarding/exam-availability")
    Call<ExamAvailabilityResponse> getExamAvailability(
        @Query("academic_field") String academicField,
        @Query("grade_level") String gradeLevel);

    /**
     * POSTs to the signup-drafts collection that the four PUT calls below address by draftId; the
     * body is a flat string map.
     */
    @POST("onboarding/signup-drafts")
    Call<SignupDraftResponse> createSignupDraft(
        @Body Map<String, String> body);

    /**
     * draftId is percent-encoded into its path segment, so a '/' inside it is escaped rather than
     * opening a new segment.
     */
    @PUT("onboarding/signup-drafts/{draftId}/exam-preferences")
    Call<SignupDraftResponse> updateSignupExamPreferences(
        @Path("draftId") String draftId,
        @Body Map<String, String> body);

    /**
     * Unlike the other draft updates, the body map holds Object values, so numbers, booleans or
     * nested maps can be sent as the converter serializes them.
     */
    @PUT("onboarding/signup-drafts/{draftId}/referral")
    Call<SignupDraftResponse> updateSignupDraftReferral(
        @Path("draftId") String draftId,
        @Body Map<String, Object> body);

    /**
     * Uses the same path shape and string-map body as updateSignupExamPreferences; only the final
     * segment differs.
     */
    @PUT("onboarding/signup-drafts/{draftId}/identity")
    Call<SignupDraftResponse> updateSignupIdentity(
        @Path("draftId") String draftId,
        @Body Map<String, String> body);

    /**
     * The final draft update under the same draftId resource, again taking a string map.
     */
    @PUT("onboarding/signup-drafts/{draftId}/academic-profile")
    Call<SignupDraftResponse> updateSignupAcademicProfile(
        @Path("draftId") String draftId,
        @Body Map<String, String> body);

    // ══════════════════════════════════════════════════════════════════════════
    // HOME
    // ══════════════════════════════════════════════════════════════════════════

    @Headers("Cache-Control: no-cache")
    @GET("home/bootstrap")
    Call<HomeBootstrapResponse> getHomeBootstrap(
        @Query("distribution_channel") String distributionChannel,
        @Query("version_code") int versionCode,
        @Query("home_capabilities") String homeCapabilities);

    // ══════════════════════════════════════════════════════════════════════════
    // LEARNING PATH
    // ══════════════════════════════════════════════════════════════════════════

    @GET("learning/path")
    Call<ApiResponse<LearningPathModels.Path>> getLearningPath();

    // ══════════════════════════════════════════════════════════════════════════
    // PLACEMENT
    // ══════════════════════════════════════════════════════════════════════════

    @POST("learning/placement/next")
    Call<PlacementResponse> getNextPlacement(
        @Body Map<String, Object> body);

    // ══════════════════════════════════════════════════════════════════════════
    // COMPETITION
    // ══════════════════════════════════════════════════════════════════════════

    @GET("competition/summary")
    Call<ApiResponse<CompetitionSummary>> getCompetitionSummary();

    /**
     * Reads a single match by id; the reply data uses the CompetitionMatchHeartReward model.
     */
    @GET("competition/matches/{matchId}")
    Call<ApiResponse<CompetitionMatchHeartReward>> getCompetitionMatchHeartReward(
        @Path("matchId") String matchId);

    /**
     * Retrofit fills both placeholders by name, not position, so the parameter order need not
     * follow the URL; the reply data is untyped.
     */
    @POST("competition/matches/{matchId}/questions/{questionId}/reports")
    Call<ApiResponse<Object>> reportCompetitionQuestion(
        @Path("matchId")    String matchId,
        @Path("questionId") String questionId,
        @Body Map<String, String> body);

    /**
     * Fetches the review for the same matchId resource that getCompetitionMatchHeartReward reads.
     */
    @GET("competition/matches/{matchId}/review")
    Call<ApiResponse<CompetitionReviewResponse>> getCompetitionReview(
        @Path("matchId") String matchId);

    // ══════════════════════════════════════════════════════════════════════════
    // ENGAGEMENT — HEARTS / REFERRALS / STREAK
    // ══════════════════════════════════════════════════════════════════════════

    @GET("engagement/hearts/wallet")
    Call<ApiResponse<HeartWalletData>> getHeartWallet();

    /**
     * This endpoint is separate from getReferralHub and has its own data type; both replies come
     * in the ApiResponse envelope.
     */
    @GET("engagement/hearts/referral")
    Call<ApiResponse<LegacyReferralData>> getLegacyHeartReferral();

    /**
     * Returns the hub model whose nested Page type getReferrals reuses for paging.
     */
    @GET("engagement/referrals/hub")
    Call<ApiResponse<ReferralHubData>> getReferralHub();

    /**
     * The reply data is a generic map, so callers look values up by key instead of reading typed
     * fields.
     */
    @POST("engagement/referrals/claim")
    Call<ApiResponse<Map<String, Object>>> claimReferral(
        @Body Map<String, Object> body);

    /**
     * Uses cursor paging: limit is a primitive and is always sent, while a null cursor is left
     * out, so the first page can be requested without one.
     */
    @GET("engagement/referrals")
    Call<ApiResponse<ReferralHubData.Page>> getReferrals(
        @Query("limit")  int    limit,
        @Query("cursor") String cursor);

    /**
     * Takes no arguments and returns streak details in the envelope.
     */
    @GET("engagement/streak/detail")
    Call<ApiResponse<StreakDetailResponse>> getStreakDetail();

    /**
     * The int is rendered in the path with its decimal form, so 7 produces
     * engagement/streak/rewards/7/claim.
     */
    @POST("engagement/streak/rewards/{milestoneDays}/claim")
    Call<ApiResponse<StreakClaimResponse>> claimStreakReward(
        @Path("milestoneDays") int milestoneDays);

    /**
     * Posts a map of widget events; the reply data is untyped Object.
     */
    @POST("engagement/widget/events")
    Call<ApiResponse<Object>> postWidgetEvents(
        @Body Map<String, Object> body);

    /**
     * Returns the widget copy payload inside the ApiResponse envelope.
     */
    @GET("engagement/widget/copy")
    Call<ApiResponse<WidgetCopyStore$Payload>> getWidgetCopy();

    // ══════════════════════════════════════════════════════════════════════════
    // SUBSCRIPTIONS
    // ══════════════════════════════════════════════════════════════════════════

    @GET("engagement/subscriptions/plans")
    Call<ApiResponse<SubscriptionPlansData>> getSubscriptionPlans(
        @Query("provider") String provider);

    /**
     * limit is always sent because it is a primitive; the call has no cursor parameter.
     */
    @GET("engagement/subscriptions/history")
    Call<ApiResponse<SubscriptionHistoryResponse>> getSubscriptionHistory(
        @Query("limit") int limit);

    /**
     * Takes no arguments and returns the current subscription status in the envelope.
     */
    @GET("engagement/subscriptions/status")
    Call<ApiResponse<SubscriptionStatusResponse>> getSubscriptionStatus();

    /**
     * Takes a string-only map and returns a typed PurchaseIntentData, while verifyReceipt returns
     * untyped data.
     */
    @POST("engagement/subscriptions/purchase-intents")
    Call<ApiResponse<PurchaseIntentData>> createPurchaseIntent(
        @Body Map<String, String> body);

    /**
     * Also takes a string-only map; the reply data is Object, so callers inspect it without a
     * fixed model.
     */
    @POST("engagement/subscriptions/receipts/verify")
    Call<ApiResponse<Object>> verifyReceipt(
        @Body Map<String, String> body);

    // ══════════════════════════════════════════════════════════════════════════
    // ENGAGEMENT — FEED / LIKES
    // ══════════════════════════════════════════════════════════════════════════

    @GET("engagement/messages")
    Call<FeedResponse> getFeed(
        @Query("limit") int    limit,
        @Query("cursor") String cursor);

    /**
     * Combines a path id with cursor paging; as in getFeed, a null cursor is omitted from the
     * query.
     */
    @GET("engagement/messages/{messageId}/likers")
    Call<ApiResponse<MessageLikersResponse>> getMessageLikers(
        @Path("messageId") String messageId,
        @Query("limit") int limit,
        @Query("cursor") String cursor);

    /**
     * Shares its URL with likeMessage, and only the HTTP method selects unliking; both return
     * MessageLikeResponse.
     */
    @DELETE("engagement/messages/{messageId}/like")
    Call<ApiResponse<MessageLikeResponse>> unlikeMessage(
        @Path("messageId") String messageId);

    /**
     * A POST with no body, which Retrofit sends with an empty request body.
     */
    @POST("engagement/messages/{messageId}/like")
    Call<ApiResponse<MessageLikeResponse>> likeMessage(
        @Path("messageId") String messageId);

    /**
     * Takes no arguments and returns the report in the envelope.
     */
    @GET("engagement/weekly-report")
    Call<ApiResponse<WeeklyReport>> getWeeklyReport();

    /**
     * The body map goes to the seen sub-path of the report resource, and the reply data is a
     * generic map.
     */
    @POST("engagement/weekly-report/seen")
    Call<ApiResponse<Map<String, Object>>> markWeeklyReportSeen(
        @Body Map<String, Object> body);

    // ══════════════════════════════════════════════════════════════════════════
    // LEADERBOARD
    // ══════════════════════════════════════════════════════════════════════════

    @GET("leaderboard/{examId}/xp")
    Call<LeaderboardPageResponse> getExamLeaderboard(
        @Path("examId") int examId,
        @Query("page_cursor") int pageCursor,
        @Query("limit") int limit);

    /**
     * examId is an int path segment, so exam 12 requests leaderboard/12/xp/me.
     */
    @GET("leaderboard/{examId}/xp/me")
    Call<ApiResponse<MyRankResponse>> getMyRank(@Path("examId") int examId);

    /**
     * Takes no path id, unlike the two leaderboard calls above.
     */
    @GET("leaderboard/exam-progress")
    Call<ApiResponse<ExamProgressResponse>> getExamProgress();

    // ══════════════════════════════════════════════════════════════════════════
    // NOTIFICATIONS
    // ══════════════════════════════════════════════════════════════════════════

    @GET("notifications/badge")
    Call<ApiResponse<NotificationModels.Badge>> getNotificationBadge();

    /**
     * limit is always sent, while cursor and status are each dropped when null, so an inbox can be
     * read without a status filter.
     */
    @GET("notifications")
    Call<ApiResponse<NotificationModels.Inbox>> getNotificationInbox(
        @Query("limit") int limit,
        @Query("cursor") String cursor,
        @Query("status") String status);

    /**
     * Returns the same envelope type that updateNotificationPreferences returns.
     */
    @GET("notifications/preferences")
    Call<ApiResponse<NotificationModels.PreferencesEnvelope>> getNotificationPreferences();

    /**
     * PATCH with a map body, so only the keys put in the map are sent.
     */
    @PATCH("notifications/preferences")
    Call<ApiResponse<NotificationModels.PreferencesEnvelope>> updateNotificationPreferences(
        @Body Map<String, Object> body);

    /**
     * A POST with no body; notificationId is percent-encoded into the path.
     */
    @POST("notifications/{notificationId}/opened")
    Call<ApiResponse<Object>> markNotificationOpened(
        @Path("notificationId") String notificationId);

    /**
     * Marks all notifications read with no body and returns a ReadReceipt.
     */
    @POST("notifications/read-all")
    Call<ApiResponse<NotificationModels.ReadReceipt>> markAllNotificationsRead();

    /**
     * Uses DELETE on the single notification resource; the reply data is untyped.
     */
    @DELETE("notifications/{notificationId}")
    Call<ApiResponse<Object>> deleteNotification(
        @Path("notificationId") String notificationId);

    /**
     * The device token and any related fields travel in the map body.
     */
    @POST("notifications/device-tokens")
    Call<ApiResponse<Object>> registerDeviceToken(
        @Body Map<String, Object> body);

    // ══════════════════════════════════════════════════════════════════════════
    // MARKETING ATTRIBUTION
    // ══════════════════════════════════════════════════════════════════════════

    @POST("marketing/attribution/touchpoints")
    Call<ApiResponse<MarketingAttributionResponse>> recordAttributionTouchpoint(
        @Body Map<String, Object> body);

    /**
     * Unlike recordAttributionTouchpoint, the body is string-only; both return
     * MarketingAttributionResponse.
     */
    @POST("marketing/attribution/attach")
    Call<ApiResponse<MarketingAttributionResponse>> attachAttribution(
        @Body Map<String, String> body);

    // ══════════════════════════════════════════════════════════════════════════
    // REVIEW SESSIONS
    // ══════════════════════════════════════════════════════════════════════════

    @GET("review/due")
    Call<ApiResponse<ReviewModels.Due>> getReviewDue(
        @Query("limit") int limit);

    /**
     * The Java parameter is named sessionId but the placeholder is {id}; only the annotation value
     * has to match the URL.
     */
    @GET("review/sessions/{id}")
    Call<ApiResponse<ReviewModels.Session>> getReviewSession(
        @Path("id") String sessionId);

    /**
     * Creates a review session from a map body and returns the same Session type as
     * getReviewSession.
     */
    @POST("review/sessions")
    Call<ApiResponse<ReviewModels.Session>> createReviewSession(
        @Body Map<String, Object> body);

    /**
     * Posts an answer under the session id and returns the per-answer result model.
     */
    @POST("review/sessions/{id}/answers")
    Call<ApiResponse<ReviewModels.AnswerResult>> submitReviewAnswer(
        @Path("id") String sessionId,
        @Body Map<String, Object> body);

    // ══════════════════════════════════════════════════════════════════════════
    // PROFILE
    // ══════════════════════════════════════════════════════════════════════════

    @GET("profile/me")
    Call<ProfileMeResponse> getProfileMe();

    /**
     * PATCH with a string map; the reply is the same bare ProfileMeResponse that getProfileMe
     * returns.
     */
    @PATCH("profile/me")
    Call<ProfileMeResponse> updateProfile(
        @Body Map<String, String> body);

    @POST("profile/avatar")
    @Multipart
    Call<AvatarUploadResponse> uploadAvatar(@Part MultipartBody.Part avatar);

    /**
     * The id is a long, unlike the String ids used by most other path parameters.
     */
    @GET("profile/{id}")
    Call<OtherStudentProfileResponse> getOtherStudentProfile(
        @Path("id") long userId);

    /**
     * q carries the search text; a null query or cursor is left out, while limit is always sent.
     */
    @GET("profile/people/search")
    Call<ApiResponse<PeopleSearchData>> searchPeople(
        @Query("q") String query,
        @Query("limit") int limit,
        @Query("cursor") String cursor);

    /**
     * limit is always sent, and the call has no cursor parameter.
     */
    @GET("profile/suggestions")
    Call<ApiResponse<SuggestionsData>> getSuggestions(@Query("limit") int limit);

    /**
     * Uses DELETE on the same news-mute path that muteNews POSTs to; only the method chooses
     * unmuting.
     */
    @DELETE("profile/users/{id}/news-mute")
    Call<ApiResponse<Object>> unmuteNews(@Path("id") long userId);

    /**
     * A POST with no body on the per-user news-mute resource.
     */
    @POST("profile/users/{id}/news-mute")
    Call<ApiResponse<Object>> muteNews(@Path("id") long userId);

    /**
     * A GET whose reply data is untyped, so callers handle the export content without a fixed
     * model.
     */
    @GET("profile/me/data-export")
    Call<ApiResponse<Object>> exportProfileData();

    /**
     * Posts the deletion request with a map body; the reply data is untyped.
     */
    @POST("profile/me/deletion-request")
    Call<ApiResponse<Object>> requestAccountDeletion(
        @Body Map<String, Object> body);

    /**
     * Sends performance samples as a map; the reply data is a generic map.
     */
    @POST("profile/performance/samples")
    Call<ApiResponse<Map<String, Object>>> recordPerformanceSamples(
        @Body Map<String, Object> body);

    /**
     * The lookup input travels in the body, not the URL, and the result is typed as
     * ContactDiscoveryData.
     */
    @POST("profile/contact-discovery/lookup")
    Call<ApiResponse<ContactDiscoveryData>> lookupContacts(
        @Body Map<String, Object> body);

    /**
     * A null channel is dropped from the query.
     */
    @GET("profile/contact-discovery/privacy")
    Call<ApiResponse<Map<String, Boolean>>> getContactDiscoveryPrivacy(
        @Query("channel") String channel);

    /**
     * Reads and writes the same Map<String, Boolean> shape that getContactDiscoveryPrivacy
     * returns.
     */
    @PATCH("profile/contact-discovery/privacy")
    Call<ApiResponse<Map<String, Boolean>>> updateContactDiscoveryPrivacy(
        @Body Map<String, Boolean> body);

    /**
     * Takes no arguments and returns a map of boolean flags.
     */
    @GET("profile/launcher-identity/preferences")
    Call<ApiResponse<Map<String, Boolean>>> getLauncherIdentityPreferences();

    /**
     * PATCH sends only the flags present in the map and returns the resulting map.
     */
    @PATCH("profile/launcher-identity/preferences")
    Call<ApiResponse<Map<String, Boolean>>> updateLauncherIdentityPreferences(
        @Body Map<String, Boolean> body);

    /**
     * Returns the bare options model without the envelope.
     */
    @GET("profile/settings/options")
    Call<SettingsOptionsResponse> getSettingsOptions();

    // ══════════════════════════════════════════════════════════════════════════
    // FRIENDS
    // ══════════════════════════════════════════════════════════════════════════

    @GET("friend/{student}/followers")
    Call<FollowResponse> getFollowers(
        @Path("student") long studentId,
        @Query("cursor") Long cursor);

    /**
     * cursor is a boxed Long so it can be null, and Retrofit then omits it; the first page is
     * requested with null.
     */
    @GET("friend/{student}/followings")
    Call<FollowResponse> getFollowings(
        @Path("student") long studentId,
        @Query("cursor") Long cursor);

    /**
     * Call<Void> discards any response body, so the outcome is read from the HTTP status alone.
     */
    @POST("friend/follow/{student}")
    Call<Void> followStudent(@Path("student") long studentId);

    /**
     * Uses DELETE on a separate unfollow path rather than the follow path with a different method.
     */
    @DELETE("friend/unfollow/{student}")
    Call<Void> unfollowStudent(@Path("student") long studentId);

    // ══════════════════════════════════════════════════════════════════════════
    // PRESENCE
    // ══════════════════════════════════════════════════════════════════════════

    @POST("identity/presence")
    Call<ResponseBody> sendPresence(
        @Body Map<String, Object> body);

    // ══════════════════════════════════════════════════════════════════════════
    // STUDY SESSION ENGINE
    // ══════════════════════════════════════════════════════════════════════════

    @POST("learning/study/sessions")
    Call<ApiResponse<StudyModels.StudyNext>> createStudySession(
        @Body Map<String, Object> body);

    /**
     * A null decisionId leaves decision_id out of the query.
     */
    @GET("learning/study/sessions/{id}")
    Call<ApiResponse<StudyModels.StudyNext>> getStudySession(
        @Path("id") String sessionId,
        @Query("decision_id") String decisionId);

    /**
     * Advance, complete and replan all post a map under the session id and return the same
     * StudyNext type, so one handler can process any of them.
     */
    @POST("learning/study/sessions/{id}/advance")
    Call<ApiResponse<StudyModels.StudyNext>> advanceStudySession(
        @Path("id") String sessionId,
        @Body Map<String, Object> body);

    /**
     * Posts the completion data under the session id and returns StudyNext, like advance.
     */
    @POST("learning/study/sessions/{id}/complete")
    Call<ApiResponse<StudyModels.StudyNext>> completeStudySession(
        @Path("id") String sessionId,
        @Body Map<String, Object> body);

    /**
     * Posts the replan request and returns StudyNext, like advance and complete.
     */
    @POST("learning/study/sessions/{id}/replan")
    Call<ApiResponse<StudyModels.StudyNext>> replanStudySession(
        @Path("id") String sessionId,
        @Body Map<String, Object> body);

    // ══════════════════════════════════════════════════════════════════════════
    // PRACTICE SESSIONS
    // ══════════════════════════════════════════════════════════════════════════

    @POST("learning/practice/sessions")
    Call<ApiResponse<PracticeModels.Session>> createPracticeSession(
        @Body Map<String, Object> body);

    /**
     * Shares the optional decision_id query with getStudySession.
     */
    @GET("learning/practice/sessions/{id}")
    Call<ApiResponse<PracticeModels.Session>> getPracticeSession(
        @Path("id") String sessionId,
        @Query("decision_id") String decisionId);

    /**
     * Posts one answer under the session id and returns PracticeModels.AnswerResult.
     */
    @POST("learning/practice/sessions/{id}/answers")
    Call<ApiResponse<PracticeModels.AnswerResult>> submitPracticeAnswer(
        @Path("id") String sessionId,
        @Body Map<String, Object> body);

    /**
     * Hint requests post a map under the session id, and the result type is shared with
     * requestStudyHint.
     */
    @POST("learning/practice/sessions/{id}/hints")
    Call<ApiResponse<PracticeModels.HintResult>> requestPracticeHint(
        @Path("id") String sessionId,
        @Body Map<String, Object> body);

    /**
     * A GET with only the session id, returning the Summary model.
     */
    @GET("learning/practice/sessions/{id}/summary")
    Call<ApiResponse<PracticeModels.Summary>> getPracticeSummary(
        @Path("id") String sessionId);

    // ══════════════════════════════════════════════════════════════════════════
    // STUDY MATERIALS / LESSONS / QUESTION DISPLAY
    // ══════════════════════════════════════════════════════════════════════════

    @POST("learning/questions/{questionId}/reports")
    Call<ApiResponse<Object>> reportQuestion(
        @Path("questionId") String questionId,
        @Body Map<String, String> body);

    /**
     * encoded = true makes Retrofit insert conceptKey exactly as given, without percent-encoding,
     * so a '/' in the key adds path segments and any reserved characters must already be encoded
     * by the caller. A null sessionId or questionId is dropped from the query.
     */
    @GET("learning/concepts/{conceptKey}/lesson")
    Call<ApiResponse<LessonModels.Lesson>> getConceptLesson(
        @Path(value = "conceptKey", encoded = true) String conceptKey,
        @Query("session_id") String sessionId,
        @Query("question_id") String questionId);

    /**
     * displayToken is percent-encoded into the path, and the raw ResponseBody should be closed
     * after use.
     */
    @POST("learning/question-displays/{displayToken}/shown")
    Call<ResponseBody> markQuestionShown(@Path("displayToken") String displayToken);

    /**
     * The data type is nested in HomeBootstrapResponse, so this call returns the bootstrap's
     * readiness model by itself.
     */
    @GET("learning/readiness")
    Call<ApiResponse<HomeBootstrapResponse.Readiness>> getReadiness();

    /**
     * Lives under curriculum/ although grouped here; a null examWindowId is omitted.
     */
    @GET("curriculum/exam-budget")
    Call<ApiResponse<ExamBudgetResponse>> getExamBudget(
        @Query("exam_window_id") String examWindowId);

    /**
     * Posts feedback under the decision id and returns the DecisionFeedback model nested in
     * HomeBootstrapResponse.
     */
    @POST("home/decisions/{decisionId}/feedback")
    Call<ApiResponse<HomeBootstrapResponse.DecisionFeedback>> submitDecisionFeedback(
        @Path("decisionId") String decisionId,
        @Body Map<String, Object> body);

    /**
     * Same path shape as submitDecisionFeedback but ends in rationale and returns StudyRationale.
     */
    @POST("home/decisions/{decisionId}/rationale")
    Call<ApiResponse<HomeBootstrapResponse.StudyRationale>> postDecisionRationale(
        @Path("decisionId") String decisionId,
        @Body Map<String, Object> body);

    /**
     * Study sessions reuse PracticeModels.HintResult, so hint replies have the same shape as
     * requestPracticeHint.
     */
    @POST("learning/study/sessions/{id}/hints")
    Call<ApiResponse<PracticeModels.HintResult>> requestStudyHint(
        @Path("id") String sessionId,
        @Body Map<String, Object> body);

    // ══════════════════════════════════════════════════════════════════════════
    // SUPPORT
    // ══════════════════════════════════════════════════════════════════════════

    @GET("support/bootstrap")
    Call<ApiResponse<SupportModels.Bootstrap>> getSupportBootstrap();

    /**
     * Served under guidance/ rather than support/ and returned without the ApiResponse envelope.
     */
    @GET("guidance/faq/categories")
    Call<FaqCategoriesResponse> getFaqCategories();

    /**
     * Here cursor comes before limit, the reverse of the other paged calls; a null cursor is
     * omitted.
     */
    @GET("support/tickets")
    Call<ApiResponse<SupportModels.TicketsPage>>
        getSupportTickets(
            @Query("cursor") String cursor,
            @Query("limit")  int    limit);

    /**
     * The id is percent-encoded into the path, and the reply is a TicketEnvelope, like
     * createSupportTicket's.
     */
    @GET("support/tickets/{id}")
    Call<ApiResponse<SupportModels.TicketEnvelope>> getSupportTicket(
        @Path("id") String ticketId);

    /**
     * Each named RequestBody becomes one form field, so callers build it with a suitable media
     * type. The unnamed list adds each prebuilt part as it is, and an empty list sends no
     * attachments.
     */
    @Multipart
    @POST("support/tickets")
    Call<ApiResponse<SupportModels.TicketEnvelope>> createSupportTicket(
        @Part("category")          RequestBody category,
        @Part("subject")           RequestBody subject,
        @Part("message")           RequestBody message,
        @Part("include_diagnostics") RequestBody includeDiag,
        @Part List<MultipartBody.Part> attachments);

    /**
     * Posts a string map under the id and returns a MessageEnvelope.
     */
    @POST("support/tickets/{id}/messages")
    Call<ApiResponse<SupportModels.MessageEnvelope>> postSupportMessage(
        @Path("id") String ticketId,
        @Body Map<String, String> body);

    /**
     * The reply is a raw ResponseBody, which should be closed once the call completes.
     */
    @POST("engagement/feedback/satisfaction")
    Call<ResponseBody> submitSatisfaction(
        @Body Map<String, Object> body);

    /** A screen's start time and frame counts; sent before and after sign-in, the reply is not read. */
    @POST("telemetry/client-metrics")
    Call<ResponseBody> sendClientMetric(
        @Body Map<String, Object> body);
}
