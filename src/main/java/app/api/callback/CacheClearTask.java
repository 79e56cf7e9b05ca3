/*
 * Runnable that deletes one learner's stored home snapshot from the app database, reaching the
 * database through the repository's application context.
 */
package app.api.callback;

import com.fenlenor.android.data.AppDatabase;

public final class CacheClearTask implements Runnable {
    public final int kind;

    public final HomeRepository repository;

    public final String id;

    public CacheClearTask(int kind, String id, HomeRepository repository) {
        this.kind = kind;
        this.repository = repository;
        this.id = id;
    }

    @Override
    public final void run() {
        // Both branches run the same delete, so every kind value removes the snapshot rows for id.
        switch (kind) {
            case 0:
                AppDatabase.getInstance(repository.appContext).homeSnapshotDao().deleteByLearnerId(id);
                break;
            default:
                AppDatabase.getInstance(repository.appContext).homeSnapshotDao().deleteByLearnerId(id);
                break;
        }
    }
}
