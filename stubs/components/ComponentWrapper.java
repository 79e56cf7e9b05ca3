// Stand-in for the Firebase wrapper around a component instance (not served).
package components;

public class ComponentWrapper {
    public final LazyComponent component;

    public ComponentWrapper(LazyComponent component) {
        this.component = component;
    }
}
