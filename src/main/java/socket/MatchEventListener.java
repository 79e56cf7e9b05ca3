package socket;

import competition.CompetitionState;

import android.util.Log;

import app.error.JsonObject;

import c6.a_2;

import com.fenlenor.android.data.TaggedHolder;

import io.sentry.android.core.SentryLogcatAdapter;

import events.CompetitionErrorEvent;
import events.MatchEndedEvent;
import events.MatchFinishedEvent;
import events.QueueWaitingEvent;

/**
 * Single listener class for every match socket event; eventType picks the branch, and any value
 * not matched by cases 0 to 12 falls through to the answer.locked branch. Every branch reads the
 * state from ds.extra at call time, so events arriving before a CompetitionState is attached are
 * logged and dropped.
 */
public final class MatchEventListener implements a_2 {

    public final TaggedHolder ds;
    public final int eventType;

    public MatchEventListener(TaggedHolder dataSource, int eventType) {
        this.eventType = eventType;
        this.ds = dataSource;
    }

    @Override
    public void call(Object... args) {
        // Each branch drops the event when either the state or the extracted payload is null, so a
        // malformed or empty frame never reaches an observer.
        switch (eventType) {
            case 0: {
                TaggedHolder dataSource = this.ds;
                JsonObject data = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "connected: " + data);
                // On connect nothing is published; this branch only logs when both the state and
                // the payload exist.
                CompetitionState competitionState = (CompetitionState) dataSource.extra;
                if (competitionState != null && data != null) {
                    Log.d("MatchViewModel", "onConnected");
                }
                return;
            }
            case 1: {
                TaggedHolder dataSource2 = this.ds;
                JsonObject data2 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "question.result: " + data2);
                CompetitionState competitionState2 = (CompetitionState) dataSource2.extra;
                if (competitionState2 != null && data2 != null) {
                    competitionState2.questionResult.i(data2);
                }
                return;
            }
            case 2: {
                TaggedHolder dataSource3 = this.ds;
                JsonObject data3 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "match.finished: " + data3);
                CompetitionState competitionState3 = (CompetitionState) dataSource3.extra;
                // Events that shouldIgnore rejects are dropped before any event object is built,
                // so observers never see them.
                if (competitionState3 != null && data3 != null && !competitionState3.shouldIgnore(data3)) {
                    competitionState3.matchEvent.i(new MatchEndedEvent(data3));
                }
                return;
            }
            case 3: {
                TaggedHolder dataSource4 = this.ds;
                JsonObject data4 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "match.resume: " + data4);
                CompetitionState competitionState4 = (CompetitionState) dataSource4.extra;
                if (competitionState4 != null && data4 != null && !competitionState4.shouldIgnore(data4)) {
                    // The resume payload is wrapped in the same event type that question.pushed
                    // uses, so observers cannot tell the two apart by type.
                    competitionState4.matchEvent.i(new MatchFinishedEvent(data4));
                }
                return;
            }
            case 4: {
                TaggedHolder dataSource5 = this.ds;
                JsonObject data5 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "opponent.disconnected: " + data5);
                CompetitionState competitionState5 = (CompetitionState) dataSource5.extra;
                if (competitionState5 != null && data5 != null) {
                    // The "_type" tag lets one opponentStatus observer tell disconnect from
                    // reconnect. A failed put is swallowed, so the payload is still published,
                    // just without the tag.
                    try {
                        data5.put("_type", "disconnected");
                    } catch (Exception e) {
                    }
                    competitionState5.opponentStatus.i(data5);
                }
                return;
            }
            case 5: {
                TaggedHolder dataSource6 = this.ds;
                JsonObject data6 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "opponent.reconnected: " + data6);
                CompetitionState competitionState6 = (CompetitionState) dataSource6.extra;
                if (competitionState6 != null && data6 != null) {
                    try {
                        data6.put("_type", "reconnected");
                    } catch (Exception e2) {
                    }
                    competitionState6.opponentStatus.i(data6);
                }
                return;
            }
            case 6: {
                TaggedHolder dataSource7 = this.ds;
                JsonObject data7 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "rematch.offered: " + data7);
                CompetitionState competitionState7 = (CompetitionState) dataSource7.extra;
                if (competitionState7 != null && data7 != null) {
                    // Same tagging scheme as the opponent status branches, here separating offered
                    // from declined on the shared rematchStatus stream.
                    try {
                        data7.put("_type", "offered");
                    } catch (Exception e3) {
                    }
                    competitionState7.rematchStatus.i(data7);
                }
                return;
            }
            case 7: {
                TaggedHolder dataSource8 = this.ds;
                JsonObject data8 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "rematch.declined: " + data8);
                CompetitionState competitionState8 = (CompetitionState) dataSource8.extra;
                if (competitionState8 != null && data8 != null) {
                    try {
                        data8.put("_type", "declined");
                    } catch (Exception e4) {
                    }
                    competitionState8.rematchStatus.i(data8);
                }
                return;
            }
            case 8: {
                TaggedHolder dataSource9 = this.ds;
                JsonObject data9 = TaggedHolder.extractJsonObject(args);
                SentryLogcatAdapter.e("MatchSocketDataSource", "error: " + data9);
                CompetitionState competitionState9 = (CompetitionState) dataSource9.extra;
                if (competitionState9 != null && data9 != null) {
                    // A missing "message" key falls back to "competition_error", so the error
                    // event always carries a non-null message.
                    String message = data9.optString("message", "competition_error");
                    competitionState9.matchEvent.i(new CompetitionErrorEvent(message));
                }
                return;
            }
            case 9: {
                TaggedHolder dataSource10 = this.ds;
                JsonObject data10 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "queue.waiting: " + data10);
                CompetitionState competitionState10 = (CompetitionState) dataSource10.extra;
                if (competitionState10 != null && data10 != null) {
                    competitionState10.matchEvent.i(new QueueWaitingEvent());
                }
                return;
            }
            case 10: {
                TaggedHolder dataSource11 = this.ds;
                JsonObject data11 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "match.found: " + data11);
                // Only the nested "match" object is used; a payload without it is dropped even
                // when the outer object is present.
                JsonObject matchInfo = data11 != null ? data11.optJSONObject("match") : null;
                CompetitionState competitionState11 = (CompetitionState) dataSource11.extra;
                if (competitionState11 != null && matchInfo != null) {
                    Log.d("MatchViewModel", "onMatchFound → publishing matchInfo");
                    String matchId = matchInfo.optString("match_id", null);
                    // A null or empty match_id leaves the previously stored matchId unchanged,
                    // while matchInfo is still published.
                    if (matchId != null && !matchId.isEmpty()) {
                        competitionState11.matchId = matchId;
                    }
                    // matchInfo is published before the queue event, so observers reacting to the
                    // queue event can already read the new match info.
                    competitionState11.matchInfo.i(matchInfo);
                    competitionState11.matchEvent.i(new QueueWaitingEvent());
                }
                return;
            }
            case 11: {
                TaggedHolder dataSource12 = this.ds;
                JsonObject data12 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "question.pushed: " + data12);
                CompetitionState competitionState12 = (CompetitionState) dataSource12.extra;
                if (competitionState12 != null && data12 != null && !competitionState12.shouldIgnore(data12)) {
                    competitionState12.matchEvent.i(new MatchFinishedEvent(data12));
                }
                return;
            }
            case 12: {
                // The payload is extracted but nothing is logged or published for this event.
                TaggedHolder.extractJsonObject(args);
                return;
            }
            default: {
                TaggedHolder dataSource14 = this.ds;
                JsonObject data14 = TaggedHolder.extractJsonObject(args);
                Log.d("MatchSocketDataSource", "answer.locked: " + data14);
                CompetitionState competitionState13 = (CompetitionState) dataSource14.extra;
                if (competitionState13 != null && data14 != null) {
                    competitionState13.answerLocked.i(data14);
                }
                return;
            }
        }
    }
}
