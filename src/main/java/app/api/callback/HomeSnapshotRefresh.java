/*
 * Background task that tries to serve the home screen from a locally cached snapshot before the
 * repository fetches fresh data. It reads the learner's row from the home_snapshots table with a
 * hand-built Room query. The row is accepted only if it is recent and matches the current profile
 * revision, the pending count and the source tag; it is then merged into the header and posted.
 * Whatever the cache outcome, the task ends by calling loadOffer with a flag saying whether a
 * valid cache was found. Nothing runs when profileKey is not the current profile.
 */
package app.api.callback;

import android.content.Context;
import android.database.Cursor;

import com.fenlenor.android.data.AppDatabase;
import com.fenlenor.android.data.HomeSnapshotDao_Impl;
import com.fenlenor.android.data.HomeSnapshotEntity;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.util.HomeCardResolver;
import com.fenlenor.android.util.HomeHeaderMerger;
import com.fenlenor.android.util.HomeHeaderStore;

import app.analytics.ClientInfo;
import app.session.StudentSession;

import androidx.lifecycle.MutableLiveData;

import io.sentry.ISpan;
import io.sentry.Sentry;

import java.util.concurrent.TimeUnit;

public final class HomeSnapshotRefresh implements Runnable {
    public final HomeRepository repository;

    public final long cachedRevision;

    public final String learnerId;

    public final String profileKey;

    public final String sourceTag;

    public final ClientInfo scope;

    public final MutableLiveData resultLiveData;

    public HomeSnapshotRefresh(
            HomeRepository repository,
            String profileKey,
            String learnerId,
            long cachedRevision,
            String sourceTag,
            ClientInfo scope,
            MutableLiveData resultLiveData) {
        this.repository = repository;
        this.profileKey = profileKey;
        this.learnerId = learnerId;
        this.cachedRevision = cachedRevision;
        this.sourceTag = sourceTag;
        this.scope = scope;
        this.resultLiveData = resultLiveData;
    }

    @Override
    public final void run() {
        ClientInfo scope = this.scope;
        String profileKey = this.profileKey;
        HomeRepository repository = this.repository;
        // If the task was queued for a profile that is no longer current, neither the cache lookup
        // nor loadOffer runs.
        if (repository.isCurrentProfile(profileKey)) {
            Context context = repository.appContext;
            HomeSnapshotDao_Impl dao = AppDatabase.getInstance(context).homeSnapshotDao();
            // The snapshot query runs as a child span of the active Sentry span, if there is one.
            ISpan parentSpan = Sentry.getSpan();
            ISpan span;
            if (parentSpan != null) {
                span = parentSpan.startChild("db.sql.room", "com.fenlenor.android.data.HomeSnapshotDao");
            } else {
                span = null;
            }
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM home_snapshots WHERE learnerId = ? LIMIT 1", 1);
            // SQL equality never matches NULL, so a null learnerId finds no row and the snapshot
            // stays null.
            if (this.learnerId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, this.learnerId);
            }
            androidx.room.RoomDatabase database = dao.database;
            // Room throws here if this blocking query is called inside a suspending transaction.
            database.assertNotSuspendingTransaction();
            Cursor cursor = database.query(query, null);
            HomeSnapshotEntity snapshot = null;
            try {
                int learnerIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "learnerId");
                int payloadJsonColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "payloadJson");
                int fetchedAtColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fetchedAt");
                // Only the first row is read, matching LIMIT 1; an empty result leaves snapshot
                // null and skips the cache.
                if (cursor.moveToFirst()) {
                    snapshot = new HomeSnapshotEntity();
                    if (cursor.isNull(learnerIdColumn)) {
                        snapshot.learnerId = null;
                    } else {
                        snapshot.learnerId = cursor.getString(learnerIdColumn);
                    }
                    if (cursor.isNull(payloadJsonColumn)) {
                        snapshot.payloadJson = null;
                    } else {
                        snapshot.payloadJson = cursor.getString(payloadJsonColumn);
                    }
                    snapshot.fetchedAt = cursor.getLong(fetchedAtColumn);
                }
            } finally {
                // The finally block closes the cursor, ends the span and returns the query to
                // Room's pool even if a column lookup throws, so the query must not be used after
                // this.
                cursor.close();
                if (span != null) {
                    span.finish();
                }
                query.release();
            }
            long now = System.currentTimeMillis();
            MutableLiveData resultLiveData = this.resultLiveData;
            long cachedRevision = this.cachedRevision;
            String learnerId = this.learnerId;
            boolean validCache = false;
            // The snapshot must have a payload, a fetch time not in the future, and an age of at
            // most 24 hours. A snapshot fetched 23 hours ago passes; one fetched 25 hours ago, or
            // stamped later than now after a clock change, fails.
            if (snapshot != null && snapshot.payloadJson != null && snapshot.fetchedAt <= now
                    && now - snapshot.fetchedAt <= TimeUnit.HOURS.toMillis(24L)) {
                // Any RuntimeException from parsing or from the checks is swallowed, leaving
                // validCache false so loadOffer still runs as a normal fetch.
                try {
                    HomeBootstrapResponse.Data cached = (HomeBootstrapResponse.Data) HomeRepository.lock.fromJson(snapshot.payloadJson, HomeBootstrapResponse.Data.class);
                    String localRevision = StudentSession.getProfileCacheRevision(context);
                    if (cached != null) {
                        if (localRevision.equals(cached.localProfileCacheRevision)
                                || "0".equals(localRevision) && cached.localProfileCacheRevision == null) {
                            long pending = (Long) HomeRepository.pendingCounts.getOrDefault(learnerId, 0L);
                            // cachedRevision must equal the learner's pending count, taken as zero
                            // when absent. The profile is checked again because it may have
                            // changed while the database was read.
                            if (cachedRevision == pending && repository.isCurrentProfile(profileKey)) {
                                if (HomeCardResolver.matchesUser(cached, this.sourceTag)) {
                                    // A failed dispatch still counts as a valid cache hit.
                                    try {
                                        HomeHeaderStore.runOnMain(context, scope, new HomeHeaderMerger(true, scope, cached, snapshot.fetchedAt));
                                        resultLiveData.postValue(cached);
                                    } catch (RuntimeException ignored) {
                                    }
                                    validCache = true;
                                }
                            }
                        }
                    }
                } catch (RuntimeException ignored) {
                }
            }
            // Reached for every cache outcome once the first profile check passed; validCache
            // tells loadOffer whether a matching cache was found.
            repository.loadOffer(learnerId, profileKey, this.sourceTag, validCache, resultLiveData);
        }
    }
}
