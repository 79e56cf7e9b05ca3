// Stand-in for kotlinx.serialization's JsonToStringWriter (internal there, and not a dependency):
// a growable char array with its length.
package text;

import java.util.Arrays;

public final class CharArrayBuilder {
    public Object payload = new char[128];
    public int value;

    /** Grows the array so that size + additional chars fit. */
    public void ensureCapacity(int size, int additional) {
        char[] chars = (char[]) payload;
        int needed = size + additional;
        if (chars.length < needed) {
            payload = Arrays.copyOf(chars, Math.max(needed, chars.length * 2));
        }
    }

    public void append(String text) {
        ensureCapacity(value, text.length());
        text.getChars(0, text.length(), (char[]) payload, value);
        value += text.length();
    }

    @Override
    public String toString() {
        return new String((char[]) payload, 0, value);
    }
}
