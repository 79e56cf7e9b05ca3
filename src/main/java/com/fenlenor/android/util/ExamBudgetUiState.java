/*
 * Holds the exam budget screen's view state, split into windows looked up by id. Each window
 * remembers its expanded subjects, a scroll offset and drafts per choice group, and
 * selectedWindowId names the window in focus. Callers get or create a window through windowFor and
 * then change its fields directly. hasAnyDrafts scans every stored window for unsaved choices.
 * Draft records one chosen option with the revision and base option it was made against, and
 * Resolution pairs a draft with a changed flag.
 */
package com.fenlenor.android.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Serializable UI state per exam budget window. At most 64 windows are kept;
 * the oldest inserted window is evicted first.
 */
public final class ExamBudgetUiState implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    private static final int MAX_WINDOWS = 64;

    /**
     * Insertion-ordered, and get does not reorder it, so the first key is the oldest window
     * created.
     */
    private final Map<String, Window> windows = new LinkedHashMap<>();
    public String selectedWindowId;

    public Window windowFor(String id) {
        // A null id shares one entry with the empty id.
        String key = id == null ? "" : id;
        Window window = windows.get(key);
        if (window == null) {
            // Eviction runs only when a new window must be made: with 64 stored, asking for a 65th
            // id drops the first-inserted window, drafts included, before adding the new one.
            if (windows.size() >= MAX_WINDOWS) {
                windows.remove(windows.keySet().iterator().next());
            }
            window = new Window();
            windows.put(key, window);
        }
        return window;
    }

    public boolean hasAnyDrafts() {
        for (Window window : windows.values()) {
            if (!window.drafts.isEmpty()) return true;
        }
        return false;
    }

    public static final class Window implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        public final Set<String> expandedSubjects = new HashSet<>();
        public int scrollY;
        private final Map<String, Draft> drafts = new HashMap<>();

        /** The drafts kept for a window, by choice group id; the handlers edit them in place. */
        public static Map<String, Draft> draftsOf(Window window) {
            return window.drafts;
        }
    }

    public static final class Draft implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        public final String optionId;
        public final String revision;
        public final String baseSelectedOption;

        public Draft(String revision, String baseSelectedOption, String optionId) {
            this.revision = revision;
            this.baseSelectedOption = baseSelectedOption;
            this.optionId = optionId;
        }
    }

    public static final class Resolution {
        public final Draft draft;
        public final boolean changed;

        public Resolution(Draft draft, boolean changed) {
            this.draft = draft;
            this.changed = changed;
        }
    }
}
