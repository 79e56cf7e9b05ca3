// Stand-in for play-services-appset's client (not served): falls back to the local id store.
package appset;

public class AppSetIdClient {
    public final AppSetIdFallback fallback;

    public AppSetIdClient(AppSetIdFallback fallback) {
        this.fallback = fallback;
    }
}
