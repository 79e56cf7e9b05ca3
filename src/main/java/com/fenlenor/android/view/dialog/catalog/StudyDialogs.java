/*
 * Builds the study dialogs: a blue report-question choice dialog and teal continue and resume
 * dialogs. Each is returned as a DialogBuilder with a palette, actions and a dismiss value, and
 * with a Bundle attached as builder.cache. buildResumeArguments packs the resume inputs into a
 * Bundle under fixed keys. Report reasons live in three parallel arrays read by index, so keys,
 * titles and hints must keep the same length and order.
 */
package com.fenlenor.android.view.dialog.catalog;

import android.content.Context;
import android.os.Bundle;

import app.events.EventBus;

import com.fenlenor.android.R;
import com.fenlenor.android.data.DialogBuilder;

import dialog.DialogSpec;

import format.TextFormat;

public abstract class StudyDialogs {
    /** Reason codes for {@link #buildReportQuestionDialog}; titles and hints follow the same order. */
    public static final String[] REPORT_REASON_KEYS = {
            "typo",
            "content_mismatch",
            "unclear_question",
            "wrong_answer",
            "unhelpful_explanation",
            "other"
    };
    /**
     * Must match REPORT_REASON_KEYS index by index; its length sets how many titles the report
     * dialog resolves.
     */
    public static final int[] REPORT_REASON_TITLES = {
            R.string.dialog_report_question_reason_typo_title,
            R.string.dialog_report_question_reason_content_mismatch_title,
            R.string.dialog_report_question_reason_unclear_question_title,
            R.string.dialog_report_question_reason_wrong_answer_title,
            R.string.dialog_report_question_reason_unhelpful_explanation_title,
            R.string.dialog_report_question_reason_other_title
    };
    /**
     * Each entry is the hint for the reason key at the same index.
     */
    public static final int[] REPORT_REASON_HINTS = {
            R.string.dialog_report_question_reason_typo_hint,
            R.string.dialog_report_question_reason_content_mismatch_hint,
            R.string.dialog_report_question_reason_unclear_question_hint,
            R.string.dialog_report_question_reason_wrong_answer_hint,
            R.string.dialog_report_question_reason_unhelpful_explanation_hint,
            R.string.dialog_report_question_reason_other_hint
    };

    public static DialogBuilder buildReportQuestionDialog(
            final Context context,
            final String questionId,
            final String questionStem,
            final String subject
    ) {
        // Titles are resolved to strings in array order, so each one lines up with its key when
        // both are passed to setChoices.
        final String[] titles = new String[REPORT_REASON_TITLES.length];
        for (int index = 0; index < titles.length; index++) {
            titles[index] = context.getString(REPORT_REASON_TITLES[index]);
        }

        final Bundle arguments = new Bundle();
        arguments.putString("question_id", questionId);
        // The stem is stored under "surface" and the subject under "context_id"; readers of this
        // Bundle must use these keys, not the parameter names.
        arguments.putString("surface", questionStem);
        arguments.putString("context_id", subject);
        final DialogBuilder builder = EventBus.choiceBuilder(context, "report_question");
        final DialogSpec spec = (DialogSpec) builder.state;
        spec.palette = "blue";
        builder.setTitleRes(R.string.dialog_report_question_title);
        builder.setChoices(
                REPORT_REASON_KEYS,
                titles,
                null,
                false
        );
        // requireChoice receives the missing-reason message, resolved through the builder's own
        // context.
        spec.requireChoice = DialogBuilder.toStringOrNull(
                ((Context) builder.context).getString(R.string.dialog_report_question_missing_reason));
        builder.addPrimaryAction(R.string.dialog_report_question_submit, "send");
        builder.addTextAction(
                R.string.dialog_button_cancel,
                "cancel"
        );
        spec.dismiss = 2;
        builder.cache = arguments;
        return builder;
    }

    /**
     * Parameter names do not match the keys: topic goes to concept_key, surface to concept_name,
     * mode to study_session_id, context to replan and limit to reason, so callers must pass values
     * in this order.
     */
    public static Bundle buildResumeArguments(final String topic, final String surface, final String mode,
            final boolean context, final String limit) {
        final Bundle arguments = new Bundle();
        arguments.putString("concept_key", topic);
        arguments.putString("concept_name", surface);
        arguments.putString("study_session_id", mode);
        arguments.putBoolean("replan", context);
        arguments.putString("reason", limit);
        return arguments;
    }

    public static DialogBuilder buildContinueDialog(final Context context, final String conceptKey,
            final Bundle streak) {
        // This uses the plain builder rather than the choice builder, with conceptKey as its
        // source string; the streak Bundle is attached unchanged as the cache.
        final DialogBuilder builder = EventBus.builder(context, conceptKey);
        final DialogSpec spec = (DialogSpec) builder.state;
        spec.palette = "teal";
        spec.scene = "resume_tea";
        builder.setTitleRes(R.string.daily_study_streak_dialog_title);
        builder.setBodyRes(R.string.daily_study_streak_dialog_message);
        builder.addPrimaryAction(R.string.daily_study_streak_dialog_resume, "continue_session");
        spec.dismiss = 2;
        builder.cache = streak;
        return builder;
    }

    public static DialogBuilder buildResumeDialog(
            final Context context,
            final String conceptKey,
            final String conceptName,
            final String studySessionId,
            final boolean replan,
            final Bundle payload
    ) {
        // The concept name is shown only when it is not blank and this is not a replan. For
        // example, "Algebra" with replan false sets topic to "Algebra"; with replan true, topic is
        // null.
        final boolean appended = (TextFormat.isNotBlank(conceptName)) && !replan;
        final String body;
        // A non-blank session id is trimmed and formatted into the appended or plain body string;
        // otherwise a fixed string without it is used.
        if (TextFormat.isNotBlank(studySessionId)) {
            body = context.getString(
                    appended
                            ? R.string.daily_study_resume_dialog_title_appended
                            : R.string.daily_study_resume_dialog_title_plain,
                    studySessionId.trim());
        } else {
            body = context.getString(R.string.daily_study_resume_dialog_title_without_topic);
        }

        final DialogBuilder builder = EventBus.builder(context, conceptKey);
        final DialogSpec spec = (DialogSpec) builder.state;
        spec.palette = "teal";
        spec.scene = "resume_tea";
        builder.setTitleRes(
                R.string.daily_study_resume_dialog_message
        );
        spec.topic = DialogBuilder.toStringOrNull(
                appended ? conceptName.trim() : null
        );
        builder.setBody(body);
        // A replan switches the primary action to the dismiss label with key "open_home";
        // otherwise it resumes with "continue_session", the same key the continue dialog uses.
        builder.addPrimaryAction(
                replan
                        ? R.string.daily_study_resume_dialog_dismiss
                        : R.string.daily_study_resume_dialog_resume
                ,
                replan ? "open_home" : "continue_session"
        );
        // A second action is added directly on the spec, with the reroll label and key
        // "start_new_topic".
        spec.addAction(
                3,
                DialogBuilder.toStringOrNull(((Context) builder.context).getString(R.string.daily_study_resume_dialog_reroll)),
                "start_new_topic"
        );
        spec.dismiss = 2;
        builder.cache = payload;
        return builder;
    }
}
