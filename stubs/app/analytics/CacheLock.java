// Stand-in for the lock object of the measurement library's LRU cache (play-services-measurement
// internals, not served).
package app.analytics;

public final class CacheLock {
}
