// Stand-in for Dagger's internal Factory (dagger is not in the build): a provider that builds its
// object from other providers.
package inject;

public interface Factory<T> extends javax.inject.Provider<T> {
}
