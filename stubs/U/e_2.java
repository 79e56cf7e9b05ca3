// Stand-in for androidx customview's ViewDragHelper (setDragState is private there).
package U;

public class e_2 {
    public int dragState;

    public void p(int state) {
        dragState = state;
    }
}
