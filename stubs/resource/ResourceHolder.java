// Stand-in for Google datatransport's EventStore (datatransport is not served on Maven Central):
// the store of events waiting to be sent.
package resource;

public interface ResourceHolder {
}
