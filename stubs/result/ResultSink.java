// Stand-in for the result receiver a ResumableContinuation carries across a suspension (library
// internals, not served).
package result;

public interface ResultSink {
}
