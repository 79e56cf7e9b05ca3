// Stand-in for emoji2's EmojiCompat.InitCallback (emoji2 not served): told when loading ends.
package androidx.emoji2.text;

public abstract class g {
    /** Loading succeeded. */
    public void a() {
    }

    /** Loading failed. */
    public void b() {
    }
}
