/*
 * A callback that receives a segment node together with an integer index.
 */
package app.coroutines;

import app.internal.SegmentNode;

public interface IndexedConsumer {
   void accept(SegmentNode what, int index);
}
