// Stand-in for Firebase components' Provider as the messaging code names it (not served): gives an
// instance, or null when none is available.
package inject;

public interface ComponentProvider {
    Object get();
}
