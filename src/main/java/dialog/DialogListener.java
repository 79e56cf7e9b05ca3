package dialog;

/** What a rendered dialog reports to the fragment that shows it. */
public interface DialogListener {
    /** A button was tapped; actionId is its {@link ButtonSpec#id}. */
    void onAction(String actionId);

    /** The choice row at index was tapped. */
    void onChoiceSelected(int index);
}
