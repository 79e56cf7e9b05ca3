// Stand-in for a Firebase Analytics (measurement) log argument (not served here): a value that is
// printed as-is in a log line.
package analytics;

public final class LogValue {
    public final String text;

    public LogValue(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
