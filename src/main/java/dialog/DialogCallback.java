package dialog;

/** Calls made on a shown dialog. */
public interface DialogCallback {
    /** Marks the result as delivered and dismisses the dialog. */
    void onDelivered();

    /** Shows a status line, in the error colour when {@code isError}. */
    void showStatus(String message, boolean isError);

    /** Identifies which request this dialog answers. */
    String getDialogTag();
}
