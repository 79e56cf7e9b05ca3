/*
 * Stateless concatenation steps. begin and end split one five-part join so that a caller can
 * append between them, and the other two finish a message with a number.
 */
package app.text;

/**
 * String joining helpers of the text views: a sentence is started from three parts and closed
 * with two more, so the parts in between may come from different branches.
 */
public final class HtmlJoiner {
    private HtmlJoiner() {
    }

    /** Starts a text from its first three parts. */
    public static StringBuilder begin(String first, String second, String third) {
        StringBuilder builder = new StringBuilder();
        // StringBuilder.append writes "null" for a null String, so a missing part never throws.
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }

    /** Appends the last two parts and returns the whole text. */
    public static String end(StringBuilder builder, String fourth, String fifth) {
        builder.append(fourth);
        builder.append(fifth);
        return builder.toString();
    }

    /** Appends the value and the closing character, as in "ConstraintsNotMet(reason=3)". */
    public static String appendAndClose(StringBuilder builder, int value, char close) {
        // The builder is changed in place as well as returned as text, so a caller can keep
        // appending after this call.
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }

    /** The prefix followed by the value, as in "Given a negative duration: -5". */
    public static String prefixed(long value, String prefix) {
        // Java string concatenation turns a null prefix into "null" before the value.
        return prefix + value;
    }
}
