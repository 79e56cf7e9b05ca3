/*
 * Adapts a ClientInfo readiness check into a BooleanSupplier, evaluating isReady against the
 * repository's application context each time getAsBoolean is called.
 */
package app.api.callback;

import app.analytics.ClientInfo;

import java.util.function.BooleanSupplier;

public final class ContextCheckSupplier implements BooleanSupplier {
    public final ClientInfo check;

    public final HomeRepository repository;

    public ContextCheckSupplier(HomeRepository repository, ClientInfo check) {
        this.repository = repository;
        this.check = check;
    }

    @Override
    public final boolean getAsBoolean() {
        return check.isReady(repository.appContext);
    }
}
