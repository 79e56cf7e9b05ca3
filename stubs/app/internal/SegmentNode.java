// Stand-in for kotlinx-coroutines' internal Segment (internal API): a node of a segment list.
package app.internal;

public abstract class SegmentNode {
}
