// Stand-in for androidx.core's TextDirectionHeuristicsCompat first-strong algorithm (private
// there); the handler only tests whether one is set.
package actionbar;

public final class DirectionAlgorithm {
    public static final DirectionAlgorithm FIRST_STRONG = new DirectionAlgorithm();
}
