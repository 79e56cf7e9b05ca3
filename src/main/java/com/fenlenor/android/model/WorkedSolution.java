/*
 * Gson shape for a worked solution: a list of Step entries, each with does and value strings,
 * followed by a final_answer string.
 */
package com.fenlenor.android.model;

import java.util.List;

public class WorkedSolution {
    public List<Step> steps;
    public String final_answer;

    public static class Step {
        public int n;
        public String does;
        public String value;
    }
}
