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
}
