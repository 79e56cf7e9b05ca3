package com.fenlenor.android.util;

import com.fenlenor.android.model.ExamBudgetResponse;
import com.fenlenor.android.model.LearningPathModels;

import java.util.regex.Pattern;

/** Number and readiness helpers of the readiness, league and main screens; numbers show in Persian digits. */
public final class NumberFormatter {
    /** An ISO-8601 time as the server sends it, with optional fraction and a zone. */
    public static final Pattern PATTERN = Pattern.compile(
            "^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(\\.\\d+)?(Z|[+-]\\d{2}:\\d{2})$");
    /** A plain decimal number. */
    public static final Pattern NUMBER_PATTERN = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    private NumberFormatter() {}

    public static String format(int value) {
        return AppUtils.toPersianDigits(String.valueOf(value));
    }

    public static String formatInt(int value) {
        return format(value);
    }

    /** A missing count shows a dash. */
    public static String formatNumber(Integer value) {
        return value == null ? "\u2014" : format(value);
    }

    /** Persian and Arabic-Indic digits become ASCII digits; null stays null. */
    public static String toEnglishDigits(String value) {
        if (value == null) return null;
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9') c = (char) (c - '\u06f0' + '0');
            else if (c >= '\u0660' && c <= '\u0669') c = (char) (c - '\u0660' + '0');
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * The server time in the form PATTERN accepts (ASCII digits, 'T' between date and time), or
     * null when it is blank or not such a time.
     */
    public static String normalize(String value) {
        if (value == null) return null;
        String text = toEnglishDigits(value.trim());
        if (text.length() > 10 && text.charAt(10) == ' ') {
            text = text.substring(0, 10) + 'T' + text.substring(11);
        }
        return PATTERN.matcher(text).matches() ? text : null;
    }

    /** Trimmed text, or null when nothing is left. */
    public static String clean(String value) {
        if (value == null) return null;
        String text = value.trim();
        return text.isEmpty() ? null : text;
    }

    /** Readiness is shown only with a percent between 0 and 100. */
    public static boolean isReadinessAvailable(LearningPathModels.Readiness readiness) {
        return readiness != null && isValidPercent(readiness.percent);
    }

    /** Whether the readiness is a clean, shown figure (the evidence dialog's title depends on it). */
    public static boolean isClean(LearningPathModels.Readiness readiness) {
        return isReadinessAvailable(readiness);
    }

    public static boolean isValidPercent(Integer percent) {
        return percent != null && percent >= 0 && percent <= 100;
    }

    /** Evidence counts make sense only for a positive number of required concepts. */
    public static boolean hasEvidence(ExamBudgetResponse.ReadinessEvidence evidence) {
        return evidence != null && evidence.required_concepts > 0 && evidence.assessed_concepts >= 0;
    }

    /** Component coverage needs both counts and a positive required count. */
    public static boolean hasComponents(LearningPathModels.Components components) {
        return components != null && components.covered_count != null && components.required_count != null
                && components.required_count > 0;
    }
}
