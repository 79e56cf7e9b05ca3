/*
 * Immutable value. ButtonClickListener passes its id to DialogListener.onAction when the button is
 * tapped; nothing here checks role against the listed values.
 */
package dialog;

/**
 * One dialog button: its role (1 PRIMARY, 2 DESTRUCTIVE_PRIMARY, 3 SECONDARY, 4 TEXT,
 * 5 DESTRUCTIVE_TEXT), the label shown and the action id reported when it is tapped.
 */
public final class ButtonSpec {
    public final int role;
    public final String label;
    public final String id;

    public ButtonSpec(int role, String label, String id) {
        this.role = role;
        this.label = label;
        this.id = id;
    }
}
