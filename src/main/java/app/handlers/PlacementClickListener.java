/*
 * Click handler for PlacementActivity. Modes 0 and 1 both open the main activity, and any other
 * mode opens a report dialog for the current question. The report branch builds the dialog through
 * StudyDialogs and logs a telemetry event only when the dialog reports that it was shown.
 */
package app.handlers;

import android.view.View;

import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.PlacementActivity;
import com.fenlenor.android.view.dialog.catalog.StudyDialogs;

import app.events.EventBus;

public final class PlacementClickListener implements View.OnClickListener {

    public final int mode;
    public final PlacementActivity activity;

    public PlacementClickListener(PlacementActivity placementActivity, int i) {
        this.mode = i;
        this.activity = placementActivity;
    }

    @Override
    public final void onClick(View view) {
        PlacementActivity placementActivity = this.activity;
        switch (mode) {
            case 0:
                int i = PlacementActivity.INITIAL_SELECTION;
                placementActivity.openMainActivity();
                return;
            case 1:
                int i2 = PlacementActivity.INITIAL_SELECTION;
                placementActivity.openMainActivity();
                return;
            default:
                // Read when the user clicks, so the report targets whichever question the activity
                // holds at that moment.
                String str = placementActivity.questionId;
                // Reporting is skipped with no question id, or while the report dialog is already
                // shown.
                if (str != null && !str.isEmpty() && !EventBus.isShowing(placementActivity.getSupportFragmentManager(), "report_question")) {
                    // A false result from showFromActivity ends the click without logging
                    // anything.
                    if (StudyDialogs.buildReportQuestionDialog(placementActivity, str, "placement", null).showFromActivity(placementActivity)) {
                        Telemetry.reportEvent("question_report_opened", Telemetry.mapOf("surface", "placement", "question_id", str));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
