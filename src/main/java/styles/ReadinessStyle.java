/*
 * Immutable value holding a tint colour, an arrow rotation and a background colour, all set once
 * by the constructor and read directly as public fields.
 */
package styles;

/** Colours and arrow rotation of the weekly report's readiness card (up, down or flat). */
public final class ReadinessStyle {
    public final int tint;
    public final float rotation;
    public final int background;

    public ReadinessStyle(int tint, float rotation, int background) {
        this.tint = tint;
        this.rotation = rotation;
        this.background = background;
    }
}
