// Stand-in for Firebase's heartbeat storage write (firebase-common is not served): kind 2 stores the
// date of the global heartbeat.
package jobs;

import app.storage.HeartBeatStorage;

public final class StorageUpdate implements Runnable {
    public final HeartBeatStorage storage;
    public final int kind;
    public final String value;

    public StorageUpdate(HeartBeatStorage storage, int kind, String value) {
        this.storage = storage;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 2) storage.store(HeartBeatStorage.GLOBAL, value);
    }
}
