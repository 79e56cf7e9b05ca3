// Stand-in for Firebase Sessions' FirebaseSessionsDependencies (firebase-sessions, not served): one
// entry per subscriber name, whose lock opens once the subscriber is registered.
package app.sessionsdeps;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class SessionDependencies {
    private static final Map<SubscriberName, Dependency> DEPENDENCIES = new EnumMap<>(SubscriberName.class);

    public static synchronized Dependency dependencyFor(SubscriberName name) {
        Dependency dependency = DEPENDENCIES.get(name);
        if (dependency == null) {
            dependency = new Dependency();
            DEPENDENCIES.put(name, dependency);
        }
        return dependency;
    }

    public static final class Dependency {
        public Object subscriber;
        public final Lock mutex = new Lock();
    }

    /** Starts locked; unlock lets those waiting for the subscriber go on. */
    public static final class Lock {
        public final CountDownLatch latch = new CountDownLatch(1);

        public void unlock(Object owner) {
            // The owner is ignored and repeat calls do nothing; a kotlinx Mutex unlock throws when
            // already unlocked or the owner differs.
            latch.countDown();
        }
    }
}
