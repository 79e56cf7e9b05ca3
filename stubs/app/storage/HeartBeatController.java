// Stand-in for Firebase's DefaultHeartBeatController (firebase-common is not served).
package app.storage;

import inject.ComponentProvider;

public final class HeartBeatController implements HeartBeatSource {
    public final ComponentProvider storageProvider;

    public HeartBeatController(ComponentProvider storageProvider) {
        this.storageProvider = storageProvider;
    }
}
