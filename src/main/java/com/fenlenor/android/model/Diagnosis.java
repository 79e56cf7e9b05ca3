/*
 * Per-answer diagnosis from the server: correctness, explanations, an optional misconception and
 * per-option explanations. hasTargetedTeaching and explanationFor read these fields to decide what
 * teaching text exists.
 */
package com.fenlenor.android.model;

import java.util.List;

public class Diagnosis {
    public boolean is_correct;

    public String correct_option_key;

    public String selected_option_key;

    public String explanation;

    public String selected_explanation;

    public Misconception misconception;

    public List<Option> options;

    // Selected-option explanation always wins. Unavailability of that optional
    // selected-option field must not suppress an available misconception.
    public boolean hasTargetedTeaching() {
        return notBlank(selected_explanation)
                || (misconception != null && notBlank(misconception.name));
    }

    /**
     * Returns the explanation of the first option whose key equals key, skipping null entries. It
     * returns null when key or options is null or nothing matches; for example, key "B" with
     * options A and B gives B's explanation.
     */
    public String explanationFor(String key) {
        if (key == null || options == null) return null;
        for (Option option : options) {
            if (option != null && key.equals(option.key)) return option.explanation;
        }
        return null;
    }

    /**
     * Trims before the empty check, so null, "" and "  " all count as blank.
     */
    public static boolean notBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static class Misconception {
        public String key;

        public String name;

        public String description;

        public String repair_strategy;
    }

    public static class Option {
        public String key;

        public boolean is_correct;

        public boolean is_selected;

        public String explanation;
    }
}
