/*
 * Handles the home bootstrap reply. After checking that the profile is still current and no newer
 * request has started, it turns the payload into a cached ProfileUser, merges the header on the
 * main thread, applies server telemetry settings, and updates widget and app-shortcut storage. It
 * then posts the data and finally queues a snapshot write. Stale replies trigger a fresh loadOffer
 * with the same result LiveData. Failures post null only when allowStale is false, so callers that
 * already show cached data keep it.
 */
package app.api.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import app.analytics.ClientInfo;
import app.session.StudentSession;

import com.fenlenor.android.model.ExamStage;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.ProfileUser;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.ExamDates;
import com.fenlenor.android.util.ExamStages;
import com.fenlenor.android.util.HomeCardResolver;
import com.fenlenor.android.util.HomeHeaderMerger;
import com.fenlenor.android.util.HomeHeaderStore;
import com.fenlenor.android.util.LauncherIdentityManager;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.TelemetryConfig;
import com.fenlenor.android.widget.EventQueueManager;
import com.fenlenor.android.widget.StreakWidgetProvider;
import com.fenlenor.android.widget.WidgetMoodPolicy$Bamboo;
import com.fenlenor.android.widget.WidgetMoodPolicy$Signals;
import com.fenlenor.android.widget.WidgetRefreshService;
import com.fenlenor.android.widget.WidgetStore;
import com.fenlenor.android.widget.WidgetTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shortcuts.ShortcutStore;

public final class HomeBootstrapCallback implements Callback<HomeBootstrapResponse> {
	public final HomeRepository repository;
	/**
	 * Identifies the profile the request was made for; replies for any other profile are
	 * discarded.
	 */
	public final String sessionKey;
	/**
	 * Request stamp compared with HomeRepository.pendingCounts for cacheKey to tell whether this
	 * reply is still the latest.
	 */
	public final long requestedAt;
	public final String cacheKey;
	public final String scope;
	public final androidx.lifecycle.MutableLiveData result;
	public final ClientInfo scheduler;
	/**
	 * When true, failures post nothing, leaving any previously posted data on screen.
	 */
	public final boolean allowStale;
	
	public HomeBootstrapCallback(HomeRepository repository, String sessionKey, long requestedAt,
	String cacheKey, String scope, androidx.lifecycle.MutableLiveData result, ClientInfo scheduler, boolean allowStale) {
		this.repository = repository;
		this.sessionKey = sessionKey;
		this.requestedAt = requestedAt;
		this.cacheKey = cacheKey;
		this.scope = scope;
		this.result = result;
		this.scheduler = scheduler;
		this.allowStale = allowStale;
	}
	
	@Override
	public void onFailure(Call<HomeBootstrapResponse> call, Throwable t) {
		io.sentry.android.core.SentryLogcatAdapter.e("API_HOME", "home data failed: " + t.getMessage());
		if (repository.isCurrentProfile(sessionKey) && !allowStale) {
			result.postValue(null);
		}
	}
	
	@Override
	public void onResponse(Call<HomeBootstrapResponse> call, Response<HomeBootstrapResponse> response) {
		// Returns without posting, so a reply for a signed-out or switched profile changes no
		// state.
		if (!repository.isCurrentProfile(sessionKey)) {
			return;
		}
		// A newer request for this key was started meanwhile; load again instead of using this response.
		long currentRequest = (Long) HomeRepository.pendingCounts.getOrDefault(cacheKey, 0L);
		if (requestedAt != currentRequest) {
			repository.loadOffer(cacheKey, sessionKey, scope, false, result);
			return;
		}
		if (response.isSuccessful() && response.body() != null && response.body().success
	 && response.body().data != null && HomeCardResolver.matchesUser(response.body().data, scope)) {
			HomeBootstrapResponse.Data data = response.body().data;
			// Stamps the revision at receipt so later writes, such as the widget cache below, can
			// tell whether the profile cache changed meanwhile.
			data.localProfileCacheRevision = StudentSession.getProfileCacheRevision(repository.appContext);
			// Only a real network 200 counts as fresh; a reply served from the HTTP cache (no
			// network response) or a revalidated 304 is not stamped.
			boolean isFresh = response.raw().networkResponse() != null
		 && response.raw().networkResponse().code() == 200;
			if (isFresh) {
				data.receivedElapsedRealtimeMillis = SystemClock.elapsedRealtime();
			}
			ProfileUser user = new ProfileUser();
			HomeBootstrapResponse.UserSummary userSummary = data.user_summary;
			if (userSummary != null) {
				user.firstName = userSummary.first_name;
				user.avatar = userSummary.avatar_url;
			}
			HomeBootstrapResponse.TopBar topBar = data.top_bar;
			if (topBar != null) {
				HomeBootstrapResponse.Streak streak = topBar.streak;
				if (streak != null) {
					user.streakDays = streak.current_days;
				}
				if (topBar.hearts != null) {
					ProfileUser.Hearts hearts = new ProfileUser.Hearts();
					HomeBootstrapResponse.Hearts topBarHearts = data.top_bar.hearts;
					hearts.total = topBarHearts.count;
					hearts.isUnlimited = topBarHearts.is_infinite;
					user.hearts = hearts;
				}
				HomeBootstrapResponse.Readiness readiness = data.top_bar.readiness;
				if (readiness != null) {
					Integer percent = readiness.percent;
					int readinessPercent;
					// Accepts only 0..100. For example, 85 stays 85 with its category, while null
					// or 120 becomes -1 and the category is cleared.
					if (percent != null && percent.intValue() >= 0 && percent.intValue() <= 100) {
						readinessPercent = percent;
					} else {
						readinessPercent = -1;
					}
					user.readinessPercent = readinessPercent;
					user.readinessCategory = readinessPercent >= 0 ? data.top_bar.readiness.category : null;
				}
			}
			HomeBootstrapResponse.ExamContext examContext = data.exam_context;
			if (examContext != null) {
				HomeBootstrapResponse.TrialExamProvider trialExamProvider = examContext.trial_exam_provider;
				if (trialExamProvider != null) {
					user.exam = trialExamProvider.key;
					user.exam_icon_url = trialExamProvider.icon_url;
				}
			}
			// -1 means unknown and is kept when ExamDates returns null.
			user.daysToExam = -1;
			HomeBootstrapResponse.UpcomingExam upcomingExam = examContext != null ? examContext.upcoming_exam : null;
			// Both helpers take the same upcoming exam, which is null when there is no exam
			// context.
			Integer stageNumber = ExamStages.getActiveStageNumber(upcomingExam, System.currentTimeMillis());
			Integer daysToExam = ExamDates.daysUntilExam(upcomingExam, System.currentTimeMillis());
			if (stageNumber != null) {
				user.examCurrentStage = new ExamStage();
				user.examCurrentStage.stage_number = stageNumber;
				// The series mirrors the stage number as text; for example, stage 2 gives "2".
				user.examCurrentStage.series = String.valueOf(stageNumber);
				user.examCurrentStage.date = upcomingExam.exam_date;
			}
			if (daysToExam != null) {
				user.daysToExam = daysToExam;
			}
			SessionCache.currentProfile = user;
			Context appContext = repository.appContext;
			long receivedAt = response.raw().receivedResponseAtMillis();
			// An OkHttp reply with no network response was served wholly from cache; the merger
			// receives this flag together with the receive time.
			boolean fromCache = response.raw().networkResponse() == null;
			HomeHeaderStore.runOnMain(appContext, scheduler,
		 new HomeHeaderMerger(fromCache, scheduler, data, receivedAt));
			SessionCache.clientRelease = data.client_release;
			HomeBootstrapResponse.TelemetryConfig telemetryConfig = data.getTelemetryConfig();
			if (telemetryConfig != null) {
				TelemetryConfig current = Telemetry.config;
				// Without a prior config, built-in defaults act as the fallback for every field
				// the server omits or sends invalid.
				if (current == null) {
					current = new TelemetryConfig("metrix", "appmetrica", "sentry", false, true, true);
				}
				String analyticsProvider = Telemetry.normalizeOrDefault(telemetryConfig.analytics_provider, current.analyticsProvider);
				String fallbackProvider = Telemetry.normalizeOrDefault(telemetryConfig.fallback_provider, current.fallbackProvider);
				String crashProvider = Telemetry.normalizeOrDefault(telemetryConfig.crash_provider, current.crashProvider);
				// Each server value is normalized against the current one, then reverted to the
				// current value if unsupported, so an unrecognized name never replaces the
				// provider already in use.
				if (!TelemetryConfig.isSupportedProvider(analyticsProvider)) {
					analyticsProvider = current.analyticsProvider;
				}
				if (!TelemetryConfig.isSupportedProvider(fallbackProvider)) {
					fallbackProvider = current.fallbackProvider;
				}
				// The crash provider is checked against its own set of five allowed names instead
				// of isSupportedProvider.
				if (!"sentry".equals(crashProvider) && !"crashlytics".equals(crashProvider) && !"appmetrica".equals(crashProvider)
			 && !"both".equals(crashProvider) && !"none".equals(crashProvider)) {
					crashProvider = current.crashProvider;
				}
				Boolean sendToBothValue = telemetryConfig.send_to_both;
				// Null booleans keep the current setting rather than turning it off.
				boolean sendToBoth = sendToBothValue != null ? sendToBothValue : current.sendToBoth;
				Boolean analyticsEnabledValue = telemetryConfig.analytics_enabled;
				boolean analyticsEnabled = analyticsEnabledValue != null ? analyticsEnabledValue : current.analyticsEnabled;
				Boolean crashEnabledValue = telemetryConfig.crash_enabled;
				boolean crashEnabled = crashEnabledValue != null ? crashEnabledValue : current.crashEnabled;
				Telemetry.config = new TelemetryConfig(analyticsProvider, fallbackProvider, crashProvider, sendToBoth, analyticsEnabled, crashEnabled);
				// Persisted only once Telemetry has a context; the in-memory config above applies
				// either way.
				if (Telemetry.appContext != null) {
					Telemetry.appContext.getSharedPreferences("telemetry_config", 0).edit().putString("analytics_provider", analyticsProvider)
				 .putString("fallback_provider", fallbackProvider).putString("crash_provider", crashProvider)
				 .putBoolean("send_to_both", sendToBoth).putBoolean("analytics_enabled", analyticsEnabled)
				 .putBoolean("crash_enabled", crashEnabled).apply();
				}
				Telemetry.reportEvent("telemetry_config_applied", Telemetry.mapOf("analytics_provider", analyticsProvider,
			 "fallback_provider", fallbackProvider, "crash_provider", crashProvider, "send_to_both", Boolean.valueOf(sendToBoth)));
			}
			LauncherIdentityManager.applyIdentity(repository.appContext, data.launcher_identity);
			HomeBootstrapResponse.UserSummary summary = data.user_summary;
			if (summary != null) {
				// This path does not clear the telemetry user id when the summary is absent, so
				// the previous id stays.
				Telemetry.setUserId(summary.id);
			}
			Context widgetContext = repository.appContext;
			if (widgetContext != null) {
				// The widget cache is only written while the profile cache revision is unchanged.
				if (WidgetStore.hashScope(widgetContext) != null
			 && HomeCardResolver.matchesUser(data, WidgetStore.getUserId(widgetContext))) {
					String revision = data.localProfileCacheRevision;
					if (revision == null || revision.equals(StudentSession.getProfileCacheRevision(widgetContext))) {
						SharedPreferences.Editor editor = widgetContext.getSharedPreferences("fenlenor_widget_cache", 0).edit();
						HomeBootstrapResponse.TopBar streakBar = data.top_bar;
						if (streakBar != null) {
							HomeBootstrapResponse.Streak streak = streakBar.streak;
							if (streak != null) {
								Integer currentDays = streak.current_days;
								if (currentDays != null) {
									// Negative streaks are clamped, so -3 is stored as 0; hearts
									// below are stored unclamped.
									editor.putInt("streak", Math.max(0, currentDays.intValue()));
								}
							}
						}
						HomeBootstrapResponse.TopBar heartsBar = data.top_bar;
						if (heartsBar != null) {
							HomeBootstrapResponse.Hearts hearts = heartsBar.hearts;
							if (hearts != null) {
								Integer count = hearts.count;
								if (count != null) {
									editor.putInt("hearts", count);
								}
							}
						}
						HomeBootstrapResponse.ExamContext widgetExamContext = data.exam_context;
						Integer examDays = ExamDates.daysUntilExam(widgetExamContext != null
					 ? widgetExamContext.upcoming_exam : null, System.currentTimeMillis());
						// -1 marks no known exam date; apply() writes these keys asynchronously.
						editor.putInt("exam_days", examDays != null ? examDays.intValue() : -1).apply();
						WidgetMoodPolicy$Bamboo bamboo = WidgetStore.buildBambooState(data, System.currentTimeMillis());
						String widgetScope = WidgetStore.hashScope(widgetContext);
						if (widgetScope != null) {
							// Locks on WidgetStore.class so this read-modify-write of the mood
							// preferences does not interleave with other holders of that lock.
							synchronized (WidgetStore.class) {
								SharedPreferences preferences = widgetContext.getSharedPreferences("learning_widget_v2", 0);
								SharedPreferences.Editor moodEditor = preferences.edit();
								if (bamboo != null) {
									// Each blob is stored with the scope it was built for, letting
									// readers tell apart entries from another scope.
									moodEditor.putString("bamboo", WidgetStore.json.toJson(bamboo))
								 .putString("bamboo_scope", widgetScope);
								}
								WidgetMoodPolicy$Signals signals = WidgetStore.buildSignals(data,
							 WidgetStore.loadSignals(preferences, widgetScope), System.currentTimeMillis());
								if (signals != null) {
									moodEditor.putString("signals", WidgetStore.json.toJson(signals))
								 .putString("signals_scope", widgetScope);
								}
								moodEditor.apply();
							}
						}
					}
				}
				// These refresh steps run whenever a context exists, even when the cache writes
				// above were skipped.
				StreakWidgetProvider.refreshAllWidgets(widgetContext);
				WidgetRefreshService.scheduleRefresh(widgetContext);
				EventQueueManager.flushExecutor.execute(new WidgetTask(widgetContext.getApplicationContext(), 0));
			}
			Context shortcutContext = repository.appContext;
			// Shortcut errors are only logged, so they cannot stop the result from being posted
			// below.
			try {
				HomeBootstrapResponse.HomeCard card = HomeCardResolver.selectActiveCard(data,
			 System.currentTimeMillis());
				HomeBootstrapResponse.ExamContext shortcutExamContext = data.exam_context;
				HomeBootstrapResponse.UpcomingExam nextExam = shortcutExamContext != null ? shortcutExamContext.upcoming_exam : null;
				ShortcutStore.edit(shortcutContext).putString("next_label", ShortcutStore.nextLabel(card))
			 .putString("upcoming_exam", nextExam != null ? WidgetStore.json.toJson(nextExam) : null).apply();
				ShortcutStore.refresh(shortcutContext, false);
			} catch (Exception e) {
				io.sentry.android.core.SentryLogcatAdapter.w("AppShortcuts", "refresh failed", e);
			}
			// Posted before the snapshot is queued, so observers see the data without waiting for
			// the background write.
			result.postValue(data);
			HomeRepository.executor.execute(new HomeSnapshotStore(this, sessionKey, requestedAt, cacheKey, data));
		} else if (!allowStale) {
			// With allowStale set, a bad reply leaves the current value untouched.
			result.postValue(null);
		}
	}
}
