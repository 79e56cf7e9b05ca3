// Stand-in for Moshi's JsonUtf8Writer.REPLACEMENT_CHARS (private in the served jar): the JSON
// escape for each ASCII character, null where the character is written as is.
package escapes;

public final class JsonEscapes {
    public static final String[] replacements = new String[128];

    static {
        for (int i = 0; i <= 0x1f; i++) {
            replacements[i] = String.format("\\u%04x", i);
        }
        replacements['"'] = "\\\"";
        replacements['\\'] = "\\\\";
        replacements['\t'] = "\\t";
        replacements['\b'] = "\\b";
        replacements['\n'] = "\\n";
        replacements['\r'] = "\\r";
        replacements['\f'] = "\\f";
    }

    private JsonEscapes() {}
}
