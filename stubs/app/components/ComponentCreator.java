// Stand-in for Firebase's ComponentFactory (firebase-components, not in the build).
package app.components;

public interface ComponentCreator {
    Object registerComponents(ComponentLookup container);
}
