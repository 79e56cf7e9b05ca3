/*
 * Row holder: a JSON payload per learnerId, with its fetch time.
 */
package com.fenlenor.android.data;

public final class HomeSnapshotEntity {
    public String learnerId;
    public String payloadJson;
    public long fetchedAt;
}
