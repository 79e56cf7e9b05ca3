// Stand-in for a Firebase provided value (not served).
package modules;

public class ProvidedValue {
    public final Object value;

    public ProvidedValue(Object value) {
        this.value = value;
    }
}
