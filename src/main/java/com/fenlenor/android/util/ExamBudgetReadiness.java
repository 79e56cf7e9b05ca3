/*
 * Judges whether an exam budget response carries enough evidence to show a readiness percentage,
 * and formats integers with Persian digits. isExamBudgetReady checks the exam block first. When
 * readiness_evidence is present it decides alone; otherwise the method falls back to scanning
 * subjects and topics through hasEvidencedTopic and isTopicEvidenced.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.ExamBudgetResponse;

import java.util.List;

public abstract class ExamBudgetReadiness {

    public static String toPersianDigits(int value) {
        // Each ASCII digit is replaced one by one and other characters are left alone, so -42
        // becomes "-۴۲".
        return String.valueOf(value)
                .replace('0', '۰')
                .replace('1', '۱')
                .replace('2', '۲')
                .replace('3', '۳')
                .replace('4', '۴')
                .replace('5', '۵')
                .replace('6', '۶')
                .replace('7', '۷')
                .replace('8', '۸')
                .replace('9', '۹');
    }

    public static boolean isExamBudgetReady(ExamBudgetResponse data) {
        // data itself must be non-null. The percent must lie in 0..100 inclusive, so 101 or -1
        // fails even when readiness_available is true.
        if (data.exam == null || !data.exam.readiness_available || data.exam.readiness_percent == null
                || data.exam.readiness_percent < 0 || data.exam.readiness_percent > 100) {
            return false;
        }
        // A past exam skips every evidence check below.
        if ("past".equals(data.exam.view_state)) {
            return true;
        }

        ExamBudgetResponse.ReadinessEvidence evidence = data.readiness_evidence;
        if (evidence != null) {
            // The counts must be consistent, and required and assessed must both be above zero. A
            // null personal_budget_complete still passes, since only an explicit false fails.
            return isEvidenceConsistent(evidence)
                    && evidence.required_concepts > 0
                    && evidence.assessed_concepts > 0
                    && !Boolean.FALSE.equals(data.readiness_evidence.personal_budget_complete);
        }

        // Without any subject payload there is nothing to contradict the readiness flag.
        if (data.subjects == null || data.subjects.isEmpty()) {
            return true;
        }

        // One subject holding one evidenced topic is enough; a non-empty subject list with none
        // fails.
        for (ExamBudgetResponse.Subject subject : data.subjects) {
            if (hasEvidencedTopic(subject)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasEvidencedTopic(ExamBudgetResponse.Subject subject) {
        if (subject == null || subject.topics == null) {
            return false;
        }
        for (ExamBudgetResponse.Topic topic : subject.topics) {
            if (isTopicEvidenced(topic)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTopicEvidenced(ExamBudgetResponse.Topic topic) {
        if (topic == null) {
            return false;
        }
        // An explicit evidence flag wins; otherwise fall back to the topic status.
        if (topic.evidence_available != null) {
            return topic.evidence_available;
        }
        return "ready".equals(topic.status)
                || "review".equals(topic.status)
                || "learning".equals(topic.status);
    }

    public static boolean isEvidenceConsistent(ExamBudgetResponse.ReadinessEvidence evidence) {
        // Counts must be non-negative and add up exactly: required 10 with assessed 4 needs
        // unassessed 6, and anything else fails.
        return evidence != null
                && evidence.required_concepts >= 0
                && evidence.assessed_concepts >= 0
                && evidence.unassessed_concepts >= 0
                && evidence.assessed_concepts <= evidence.required_concepts
                && evidence.unassessed_concepts == evidence.required_concepts - evidence.assessed_concepts;
    }
}
