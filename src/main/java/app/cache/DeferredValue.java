/*
 * Provider whose value may be the shared sentinel while still unset. Subscribers arriving while it
 * is set get the value at once. Subscribers arriving while it is the sentinel are chained onto the
 * producer through ReportListenerWrapper.
 */
package app.cache;

import home.HomeFragment2;
import app.metrics.SentinelValue;
import app.otp.ReportListenerWrapper;
import provider.Provider;
import provider.Subscriber;

public final class DeferredValue implements Provider {

    public static final HomeFragment2 pool = new HomeFragment2(20);

    public volatile Provider value;

    public Subscriber producer;

    public static final SentinelValue sentinel = new SentinelValue(5);

    public DeferredValue(HomeFragment2 fragment2, Provider value) {
        this.producer = fragment2;
        this.value = value;
    }

    public void subscribe(Subscriber subscriber) {

        Provider v = this.value;

        // Lock-free fast path: the volatile read sees any value already published.
        if (v != sentinel) {
            subscriber.onValue(v);
            return;
        }


        Provider available;

        Provider local;

        synchronized (this) {
            // The value is checked again under the lock because it may have been set since the
            // first read.
            local = this.value;
            if (local != sentinel) {
                available = local;
            } else {
                // not ready yet: chain this subscriber onto the pending producer
                Subscriber tmp = this.producer;
                this.producer = new ReportListenerWrapper(tmp, 10, subscriber);
                available = null;
            }
        }

        // Delivery happens after the lock is released, so subscriber code never runs while holding
        // this object's monitor.
        if (available != null) {
            subscriber.onValue(local);
        }
    }

    @Override
    public Object get() {
        return value.get();
    }
}
