// Stand-in for Firebase's HeartBeatInfo (firebase-common is not served).
package app.storage;

public interface HeartBeatSource {
}
