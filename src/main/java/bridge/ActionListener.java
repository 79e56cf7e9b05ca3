/*
 * Passes a Moro sheet's taps to MoroDialogFragment2. A named action goes first to
 * onActionRequested and, if that leaves it, to onActionClicked. A row pick is delivered as a
 * result only in actNow mode, and target is always cast to the fragment.
 */
package bridge;

import dialog.DialogListener;
import dialog.MoroDialogFragment2;

/**
 * Hands the taps of a rendered Moro sheet (kind 4) to its fragment.
 */
public final class ActionListener implements DialogListener {
    public final int kind;
    public final Object target;

    public ActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A sheet that brings its own body may take the action itself (the survey sends its rating, the
     * time picker keeps the wheels' values); only an action it leaves goes out as the result.
     */
    @Override
    public final void onAction(String actionId) {
        MoroDialogFragment2 fragment = (MoroDialogFragment2) target;
        if (!fragment.onActionRequested(actionId)) {
            fragment.onActionClicked(actionId);
        }
    }

    /**
     * In actNow mode a row is the answer itself: it is reported at once as a "choice" action, and the
     * sheet closes. Otherwise the row only becomes the current choice, which the binder shows.
     */
    @Override
    public final void onChoiceSelected(int index) {
        MoroDialogFragment2 fragment = (MoroDialogFragment2) target;
        // Out-of-range positions, including -1, are ignored, so a stale row position cannot index
        // choiceIds.
        if (!fragment.spec.actNow || index < 0 || index >= fragment.spec.choiceIds.size()) {
            return;
        }
        String choiceId = (String) fragment.spec.choiceIds.get(index);
        // Read before sendResult, so it tells whether this is the first result delivered; only
        // that first one can dismiss the sheet.
        boolean first = !fragment.delivered;
        fragment.sendResult(index, "choice", choiceId);
        // Dismiss mode 3 keeps the sheet open after the choice.
        if (first && fragment.spec.dismiss != 3) {
            fragment.dismiss();
        }
    }
}
