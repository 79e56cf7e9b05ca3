// Stand-in for Firebase Remote Config's Crashlytics interop (not in the build): receives rollouts.
package app.remoteconfig;

public interface RemoteConfigBridge {
    void registerRolloutsListener(Object listener);
}
