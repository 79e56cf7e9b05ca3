// Stand-in for a play-services-measurement memo (not served here): it holds the state handed out by
// TaskDispatcher's get().
package support;

public final class MenuItemHolder {
    public Object value;

    public MenuItemHolder(Object value) {
        this.value = value;
    }
}
