/*
 * LiveData observer that reacts once a question report's delivery result arrives. It logs a
 * question_report_submitted event with the surface, question id and reason, then shows a short
 * toast saying whether the report was received or is still pending.
 */
package com.fenlenor.android.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.fenlenor.android.R;

import app.toast.MessageToaster;

public final class QuestionReportObserver implements Observer<Boolean> {
    public final Context context;
    public final String questionId;
    public final String reason;
    public final String surface;

    public QuestionReportObserver(
            @NonNull Context context,
            @NonNull String surface,
            @NonNull String questionId,
            @NonNull String reason) {
        this.surface = surface;
        this.questionId = questionId;
        this.reason = reason;
        this.context = context;
    }

    @Override
    public void onChanged(Boolean accepted) {
        // A null or false value both count as not accepted.
        boolean wasAccepted = Boolean.TRUE.equals(accepted);
        Telemetry.reportEvent(
                "question_report_submitted",
                Telemetry.mapOf(
                        "surface",
                        surface,
                        "question_id",
                        questionId,
                        "reason",
                        reason,
                        "accepted",
                        wasAccepted));
        // A rejected or missing result picks the pending message instead of a failure message.
        int message = wasAccepted
                ? R.string.question_report_received
                : R.string.report_delivery_pending;
        new MessageToaster(context, context.getText(message), Toast.LENGTH_SHORT, 4).show();
    }
}
