// Stand-in for the Google measurement SDK's flag table under the name the code uses (not served): a
// named flag with its default.
package Y2;

public final class Flags {
    /** How long stored consent parameters stay valid: a day. */
    public static final Flags parametersExpiry = new Flags("measurement.parameters_expiry_ms", 86_400_000L);
    public final String name;
    public final long defaultValue;

    public Flags(String name, long defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
