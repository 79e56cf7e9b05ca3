/*
 * Runs on a background thread: it reads the counts, then posts them to mainHandler, so the
 * listener runs on that handler's thread once per run. A normal read reports count and wrong, no
 * data for this account reports 0 and 0, and a query that throws reports -1 with 0.
 */
package db;

import android.database.Cursor;

import com.fenlenor.android.data.CachedQuestionDao_Impl;
import com.fenlenor.android.data.IndexChangeListener;
import com.fenlenor.android.data.OfflineRepository;

/**
 * Runs a read on the offline question cache on the repository's executor and hands the result
 * to the listener on the main thread. Mode 1 counts the questions saved for the current user and,
 * second, those of them last answered wrong (the offline line offers the wrong ones first).
 */
public final class DbTask implements Runnable {
    public final OfflineRepository repository;
    public final int mode;
    public final IndexChangeListener listener;

    public DbTask(OfflineRepository repository, int mode, IndexChangeListener listener) {
        this.repository = repository;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run() {
        OfflineRepository repo = repository;
        int count;
        int wrong = 0;
        CachedQuestionDao_Impl dao = repo.dao;
        // No database or another user signed in: nothing saved for this account.
        if (dao == null || !repo.isCurrentUser()) {
            count = 0;
        } else {
            // A failed read reports -1, which the listener shows as "could not be counted".
            try {
                // One pass gives both numbers. COUNT(*) counts every row, and SUM(wasCorrect = 0)
                // adds 1 for each row where the comparison is true and 0 for rows marked correct.
                Cursor cursor = dao.database.query("SELECT COUNT(*), SUM(wasCorrect = 0) FROM cached_questions", null);
                try {
                    count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                    // On an empty table SUM gives NULL, so the wrong count is read only when count
                    // is positive and is 0 otherwise.
                    wrong = count > 0 ? cursor.getInt(1) : 0;
                } finally {
                    // Closing in finally releases the cursor even when reading fails, before the
                    // catch below reports -1.
                    cursor.close();
                }
            } catch (RuntimeException e) {
                count = -1;
            }
        }
        // Copied into final locals for the posted Runnable.
        final int saved = count;
        final int savedWrong = wrong;
        repo.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSlotChanged(saved, savedWrong);
            }
        });
    }
}
