/*
 * Exercises AppDatabase's home_snapshots table on a worker thread, because Room refuses queries on
 * the main thread. Three upserts write two rows for learner a and one for learner b, and reads go
 * through raw SQL on the open helper rather than the DAO. A delete with null and then a delete for
 * a must leave b's row alone. AppDatabase.instance is cleared before and after, so the shared
 * singleton is built fresh and no closed database carries over to another test.
 */
package com.fenlenor.android.data;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The offline cache: fenlenor.db as AppDatabase builds it, with the home snapshot kept per learner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseTest {

    private static HomeSnapshotEntity snapshot(String learnerId, String payload, long fetchedAt) {
        HomeSnapshotEntity entity = new HomeSnapshotEntity();
        entity.learnerId = learnerId;
        entity.payloadJson = payload;
        entity.fetchedAt = fetchedAt;
        return entity;
    }

    private static String payloadOf(AppDatabase db, String learnerId) {
        // Raw SQL keeps the check independent of the DAO's own queries.
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query(
                "SELECT payloadJson FROM home_snapshots WHERE learnerId = ?", new Object[] {learnerId})) {
            // Only the first matching row is read, and null means the learner has no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void homeSnapshotIsReplacedPerLearnerAndDeletedOnlyForThatLearner() throws Throwable {
        // Room refuses the main thread, so the app does this work on a background thread too.
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                replaceAndDelete();
            } catch (Throwable e) {
                // A failed assertion is thrown on the worker; it is stored here and rethrown after
                // join, so the test fails on the runner's thread instead of the error dying with
                // the worker.
                failure[0] = e;
            }
        });
        worker.start();
        worker.join();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private static void replaceAndDelete() {
        // Cleared so getInstance does not return a database left over from an earlier test.
        AppDatabase.instance = null;
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        HomeSnapshotDao_Impl dao = db.homeSnapshotDao();
        dao.upsert(snapshot("a", "{\"v\":1}", 1L));
        // Same learnerId: this upsert replaces the first one, which the read of v 2 below shows.
        dao.upsert(snapshot("a", "{\"v\":2}", 2L));
        dao.upsert(snapshot("b", "{\"v\":3}", 3L));
        assertEquals("{\"v\":2}", payloadOf(db, "a"));
        // A null id goes in first, and b's row must still be there at the last check.
        dao.deleteByLearnerId(null);
        dao.deleteByLearnerId("a");
        assertEquals(null, payloadOf(db, "a"));
        assertEquals("{\"v\":3}", payloadOf(db, "b"));
        db.close();
        // Cleared again so the closed database is not handed out later.
        AppDatabase.instance = null;
    }
}
