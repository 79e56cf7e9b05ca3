// Stand-in for Lottie's AnimatableValue under its decompiled name: a value given by keyframes.
package app.keyframes;

import java.util.List;

public interface AnimatedValue {
    List frames();

    boolean hasFixedValue();
}
