// Stand-in for recyclerview's LinearLayoutManager.SavedState (its fields are package-private):
// the anchor position, offset and side.
package recycler;

public final class LinearLayoutState {
    public int anchorPosition;
    public int anchorOffset;
    public boolean anchorLayoutFromEnd;
}
