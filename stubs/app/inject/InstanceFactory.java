// Stand-in for Firebase components' instance provider (not served here): hands out one instance.
package app.inject;

public interface InstanceFactory {
    Object get();
}
