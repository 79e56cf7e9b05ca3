// Stand-in for a Firebase component instance (firebase-components not served).
package components;

public class LazyComponent {
}
