// Stand-in for Firebase components' Provider under the name the code uses (not served): supplies an
// instance.
package R4;

public interface Provider {
    Object get();
}
