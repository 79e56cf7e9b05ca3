/*
 * Four untyped slots; a reader casts each one back to the view type stored in it.
 */
package app.ui;

/** Four views of a row kept together, so a recycled row needs no findViewById. */
public final class Quad {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
}
