// Stand-in for Google datatransport's WorkScheduler (datatransport is not served on Maven Central):
// schedules the upload work of a transport context.
package loading;

public interface LoadCallback {
}
