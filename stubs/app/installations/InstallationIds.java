// Stand-in for Firebase Installations (not in the build): the installation id of this app.
package app.installations;

public interface InstallationIds {
    String getId();
}
