// Stand-in for Firebase components' Provider (firebase-components is not served): supplies a value.
package provider;

public interface Provider {
    Object get();
}
