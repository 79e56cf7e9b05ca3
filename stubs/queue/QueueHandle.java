// Stand-in for Google datatransport's SynchronizationGuard (datatransport is not served on Maven
// Central): runs a section of work under the store's lock.
package queue;

public interface QueueHandle {
}
