package db;

import android.database.Cursor;

import com.fenlenor.android.data.CachedQuestionDao_Impl;
import com.fenlenor.android.data.IndexChangeListener;
import com.fenlenor.android.data.OfflineRepository;

/**
 * Runs a read on the offline question cache on the repository's executor and hands the result
 * to the listener on the main thread. Mode 1 counts the questions saved for the current user.
 */
public final class DbTask implements Runnable {
    /**
     * The cache keeps at most this many questions (the prune limit of the answer writer).
     */
    public static final int CACHE_LIMIT = 300;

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
        CachedQuestionDao_Impl dao = repo.dao;
        // No database or another user signed in: nothing saved for this account.
        if (dao == null || !repo.isCurrentUser()) {
            count = 0;
        } else {
            // A failed read reports -1, which the listener shows as "could not be counted".
            try {
                Cursor cursor = dao.database.query("SELECT COUNT(*) FROM cached_questions", null);
                try {
                    count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    cursor.close();
                }
            } catch (RuntimeException e) {
                count = -1;
            }
        }
        final int saved = count;
        repo.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSlotChanged(saved, CACHE_LIMIT);
            }
        });
    }
}
