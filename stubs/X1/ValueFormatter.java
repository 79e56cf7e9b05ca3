// Stand-in for MPAndroidChart's ValueFormatter (not served): the label of a chart value.
package X1;

public interface ValueFormatter {
    String format(float value);
}
