// Stand-in for the receiver of a result pair in the decompiled library code.
package results;

public interface ResultPresenter {
    void present(Object first, Object second);
}
