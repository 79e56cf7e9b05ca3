// Stand-in for Firebase components' OptionalProvider (firebase-components, not served here): a provider
// filled in later; whoever waited for it is handed the delegate once it arrives.
package components;

public final class LazyProvider {
    /** The placeholder delegate until provide() runs. */
    public static final inject.LazyProvider SENTINEL = () -> null;

    public volatile inject.LazyProvider delegate = SENTINEL;
    public Handler handler;

    public interface Handler {
        void handle(inject.LazyProvider provider);
    }
}
