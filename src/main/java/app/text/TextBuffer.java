/*
 * Carries a kind tag and one content object; only kind 2 gets a StringBuilder with room for 6
 * characters, and every other kind leaves content null.
 */
package app.text;

/** A mutable holder; kind 2 holds the digits typed so far into an OTP row, as a StringBuilder. */
public final class TextBuffer {
    public final int kind;
    public final Object content;

    public TextBuffer(int kind) {
        this.kind = kind;
        this.content = kind == 2 ? new StringBuilder(6) : null;
    }
}
