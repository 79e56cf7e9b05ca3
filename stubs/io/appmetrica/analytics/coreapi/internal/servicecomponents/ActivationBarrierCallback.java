// Stand-in for AppMetrica's ActivationBarrierCallback (AppMetrica is not served on Maven Central).
package io.appmetrica.analytics.coreapi.internal.servicecomponents;

public interface ActivationBarrierCallback {
    void onWaitFinished();
}
