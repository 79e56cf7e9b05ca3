/*
 * Writes a home reply to the database as the learner's snapshot, but only after checking on the
 * executor thread that the learner's pending count still equals requestedAt and the profile key is
 * still current. The JSON form comes from HomeRepository.lock, and the row goes through the home
 * snapshot DAO.
 */
package app.api.callback;

import com.fenlenor.android.data.AppDatabase;
import com.fenlenor.android.data.HomeSnapshotEntity;
import com.fenlenor.android.model.HomeBootstrapResponse;

/**
 * Runs on {@link HomeRepository#executor} after a home reply was delivered: stores it as the
 * learner's snapshot that {@link HomeSnapshotRefresh} shows next time, unless the profile changed
 * or the cache was invalidated since the request was made.
 */
public final class HomeSnapshotStore implements Runnable {
    public final HomeBootstrapCallback callback;
    public final String profileKey;
    public final long requestedAt;
    public final String learnerId;
    public final HomeBootstrapResponse.Data data;

    public HomeSnapshotStore(HomeBootstrapCallback callback, String profileKey, long requestedAt, String learnerId,
            HomeBootstrapResponse.Data data) {
        this.callback = callback;
        this.profileKey = profileKey;
        this.requestedAt = requestedAt;
        this.learnerId = learnerId;
        this.data = data;
    }

    @Override
    public void run() {
        HomeRepository repository = callback.repository;
        // A pending count that moved on means an invalidation ran after the request; storing the
        // older reply then would bring stale data back.
        long pending = (Long) HomeRepository.pendingCounts.getOrDefault(learnerId, 0L);
        if (learnerId == null || pending != requestedAt || !repository.isCurrentProfile(profileKey)) {
            return;
        }
        HomeSnapshotEntity snapshot = new HomeSnapshotEntity();
        snapshot.learnerId = learnerId;
        snapshot.payloadJson = HomeRepository.lock.toJson(data);
        // fetchedAt is the time of storing, not the time of the request.
        snapshot.fetchedAt = System.currentTimeMillis();
        AppDatabase.getInstance(repository.appContext).homeSnapshotDao().upsert(snapshot);
    }
}
