// Stand-in for emoji2's font provider config (emoji2 is not served), named f_2: b is the metadata loader.
package androidx.emoji2.text;

public final class f_2 {
    public final Object b;

    public f_2(Object b) {
        this.b = b;
    }
}
