package widgets;

/**
 * Stand-in for the part of appcompat's ListPopupWindow that SpinnerSelectionListener reads: the
 * drop-down list it shows (package-private in appcompat, so not reachable under its real name).
 */
public class ListPopup {
    /** The list the popup shows; null until the popup was shown. */
    public DropDownList dropDownList;
}
