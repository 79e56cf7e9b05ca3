/*
 * Groups up to five views or objects of one screen under generic slot names. kind tells which
 * screen filled them, and so what each slot holds. Slots are typed Object, so readers cast them to
 * the type they expect.
 */
package app.handlers;

/**
 * Holds a screen's main views in slots. Kind 0 is MainActivity's: slotB the drawer layout, slotC
 * its menu, slotD the toolbar, slotE the toolbar's coloured backdrop, slotF the hearts layout.
 */
public final class SlotHolder {
    public final int kind;
    public Object slotB;
    public Object slotC;
    public Object slotD;
    public Object slotE;
    public Object slotF;

    public SlotHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 1 is MessageLikersActivity's: slotB the back button, slotC the progress bar, slotD the
     * likers list, slotE the header, slotF the title. The root is the activity's content view.
     */
    public SlotHolder(Object root, Object header, Object backButton, Object progressBar, Object list, Object title) {
        // Parameters arrive in layout order, but the slots are filled in a different order; for
        // example, header goes to slotE, not slotC.
        this(1);
        slotB = backButton;
        slotC = progressBar;
        slotD = list;
        slotE = header;
        slotF = title;
    }

    /** Kind 2 is SettingsFactory's: slotB the Sentry options, slotC their slot registry. */
    public SlotHolder(Object options, Object registry) {
        this(2);
        slotB = options;
        slotC = registry;
    }
}
