/*
 * Routes one kind of match socket event into the CompetitionState kept in the data source's extra
 * field, with the kind chosen by the eventType fixed at construction. Each call takes the first
 * JSON object out of the event arguments with firstJsonObject and logs it. It then posts the
 * payload, or an event wrapping it, to one of the state's outputs: questionResult, matchEvent,
 * opponentStatus, rematchStatus, matchInfo or answerLocked. Nothing is posted while extra is null
 * or the payload is missing, so events that arrive before a competition is attached are only
 * logged. Several branches share an output and differ only in the wrapper or tag they post.
 */
package socket;

import app.match.CompetitionState;

import android.util.Log;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

import com.fenlenor.android.data.MatchSocketDataSource;

import io.sentry.android.core.SentryLogcatAdapter;

import app.events.CompetitionErrorEvent;
import app.events.MatchEndedEvent;
import app.events.MatchFinishedEvent;
import app.events.QueueWaitingEvent;

public final class MatchEventListener implements Emitter.Listener {

    public final MatchSocketDataSource ds;
    /**
     * Selects the branch in call: 0 through 12 are handled explicitly, and any other value,
     * including a negative one, falls to the answer-locked branch.
     */
    public final int eventType;

    public MatchEventListener(MatchSocketDataSource dataSource, int eventType) {
        this.eventType = eventType;
        this.ds = dataSource;
    }

    @Override
    public void call(Object... args) {
        switch (eventType) {
            case 0: {
                MatchSocketDataSource dataSource = this.ds;
                JSONObject data = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "connected: " + data);
                // extra must hold a CompetitionState or null; an object of any other type makes
                // this cast throw ClassCastException.
                CompetitionState competitionState = (CompetitionState) dataSource.extra;
                // This branch never changes the state; when both the state and the payload are
                // present, its only effect is a second log line.
                if (competitionState != null && data != null) {
                    Log.d("MatchViewModel", "onConnected");
                }
                return;
            }
            case 1: {
                MatchSocketDataSource dataSource2 = this.ds;
                JSONObject data2 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "question.result: " + data2);
                CompetitionState competitionState2 = (CompetitionState) dataSource2.extra;
                if (competitionState2 != null && data2 != null) {
                    // The payload is posted as received, without the shouldIgnore filter that the
                    // finished and pushed branches apply.
                    competitionState2.questionResult.postValue(data2);
                }
                return;
            }
            case 2: {
                MatchSocketDataSource dataSource3 = this.ds;
                JSONObject data3 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "match.finished: " + data3);
                CompetitionState competitionState3 = (CompetitionState) dataSource3.extra;
                // shouldIgnore receives the payload and can veto it, so a payload it rejects
                // produces no MatchEndedEvent.
                if (competitionState3 != null && data3 != null && !competitionState3.shouldIgnore(data3)) {
                    competitionState3.matchEvent.postValue(new MatchEndedEvent(data3));
                }
                return;
            }
            case 3: {
                MatchSocketDataSource dataSource4 = this.ds;
                JSONObject data4 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "match.resume: " + data4);
                CompetitionState competitionState4 = (CompetitionState) dataSource4.extra;
                if (competitionState4 != null && data4 != null && !competitionState4.shouldIgnore(data4)) {
                    // This branch is logged as match.resume but posts a MatchFinishedEvent
                    // carrying the payload, the same wrapper the question.pushed branch posts.
                    competitionState4.matchEvent.postValue(new MatchFinishedEvent(data4));
                }
                return;
            }
            case 4: {
                MatchSocketDataSource dataSource5 = this.ds;
                JSONObject data5 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "opponent.disconnected: " + data5);
                CompetitionState competitionState5 = (CompetitionState) dataSource5.extra;
                if (competitionState5 != null && data5 != null) {
                    try {
                        // The tag is written into the received payload itself, so observers of
                        // opponentStatus tell a disconnect from a reconnect by _type; if put
                        // fails, the untagged payload is still posted.
                        data5.put("_type", "disconnected");
                    } catch (Exception e) {
                    }
                    competitionState5.opponentStatus.postValue(data5);
                }
                return;
            }
            case 5: {
                MatchSocketDataSource dataSource6 = this.ds;
                JSONObject data6 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "opponent.reconnected: " + data6);
                CompetitionState competitionState6 = (CompetitionState) dataSource6.extra;
                if (competitionState6 != null && data6 != null) {
                    try {
                        // This goes to the same opponentStatus stream as the disconnect branch and
                        // differs only in this tag.
                        data6.put("_type", "reconnected");
                    } catch (Exception e2) {
                    }
                    competitionState6.opponentStatus.postValue(data6);
                }
                return;
            }
            case 6: {
                MatchSocketDataSource dataSource7 = this.ds;
                JSONObject data7 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "rematch.offered: " + data7);
                CompetitionState competitionState7 = (CompetitionState) dataSource7.extra;
                if (competitionState7 != null && data7 != null) {
                    try {
                        // Offers and declines share rematchStatus and are told apart by this tag,
                        // which is written into the payload in place.
                        data7.put("_type", "offered");
                    } catch (Exception e3) {
                    }
                    competitionState7.rematchStatus.postValue(data7);
                }
                return;
            }
            case 7: {
                MatchSocketDataSource dataSource8 = this.ds;
                JSONObject data8 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "rematch.declined: " + data8);
                CompetitionState competitionState8 = (CompetitionState) dataSource8.extra;
                if (competitionState8 != null && data8 != null) {
                    try {
                        data8.put("_type", "declined");
                    } catch (Exception e4) {
                    }
                    competitionState8.rematchStatus.postValue(data8);
                }
                return;
            }
            case 8: {
                MatchSocketDataSource dataSource9 = this.ds;
                JSONObject data9 = MatchSocketDataSource.firstJsonObject(args);
                // Unlike the other branches, this one logs at error level through the Sentry
                // logcat adapter.
                SentryLogcatAdapter.e("MatchSocketDataSource", "error: " + data9);
                CompetitionState competitionState9 = (CompetitionState) dataSource9.extra;
                if (competitionState9 != null && data9 != null) {
                    // A payload without a message key, for example {"code":3}, yields an error
                    // event whose text is competition_error.
                    String message = data9.optString("message", "competition_error");
                    competitionState9.matchEvent.postValue(new CompetitionErrorEvent(message));
                }
                return;
            }
            case 9: {
                MatchSocketDataSource dataSource10 = this.ds;
                JSONObject data10 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "queue.waiting: " + data10);
                CompetitionState competitionState10 = (CompetitionState) dataSource10.extra;
                if (competitionState10 != null && data10 != null) {
                    // The payload's content is not passed on; any non-null payload yields a bare
                    // QueueWaitingEvent.
                    competitionState10.matchEvent.postValue(new QueueWaitingEvent());
                }
                return;
            }
            case 10: {
                MatchSocketDataSource dataSource11 = this.ds;
                JSONObject data11 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "match.found: " + data11);
                // A missing payload, or one without a match object, leaves matchInfo null, so
                // nothing below runs.
                JSONObject matchInfo = data11 != null ? data11.optJSONObject("match") : null;
                CompetitionState competitionState11 = (CompetitionState) dataSource11.extra;
                if (competitionState11 != null && matchInfo != null) {
                    Log.d("MatchViewModel", "onMatchFound → publishing matchInfo");
                    String matchId = matchInfo.optString("match_id", null);
                    // An absent or empty match_id leaves the previously stored matchId in place;
                    // for example, {"match":{"match_id":""}} still publishes matchInfo but keeps
                    // the old id.
                    if (matchId != null && !matchId.isEmpty()) {
                        competitionState11.matchId = matchId;
                    }
                    competitionState11.matchInfo.postValue(matchInfo);
                    // A QueueWaitingEvent follows matchInfo on matchEvent, the same event that the
                    // queue.waiting branch posts.
                    competitionState11.matchEvent.postValue(new QueueWaitingEvent());
                }
                return;
            }
            case 11: {
                MatchSocketDataSource dataSource12 = this.ds;
                JSONObject data12 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "question.pushed: " + data12);
                CompetitionState competitionState12 = (CompetitionState) dataSource12.extra;
                // The payload is filtered by shouldIgnore, as in the finished branch, and then
                // wrapped as a MatchFinishedEvent.
                if (competitionState12 != null && data12 != null && !competitionState12.shouldIgnore(data12)) {
                    competitionState12.matchEvent.postValue(new MatchFinishedEvent(data12));
                }
                return;
            }
            case 12: {
                // The payload is extracted and then discarded; type 12 logs nothing and posts
                // nothing.
                MatchSocketDataSource.firstJsonObject(args);
                return;
            }
            // This branch is reached for any type outside 0 to 12; it logs the payload as
            // answer.locked and posts it unchanged to answerLocked.
            default: {
                MatchSocketDataSource dataSource14 = this.ds;
                JSONObject data14 = MatchSocketDataSource.firstJsonObject(args);
                Log.d("MatchSocketDataSource", "answer.locked: " + data14);
                CompetitionState competitionState13 = (CompetitionState) dataSource14.extra;
                if (competitionState13 != null && data14 != null) {
                    competitionState13.answerLocked.postValue(data14);
                }
                return;
            }
        }
    }
}
