package com.fenlenor.android.model;

/**
 * One question and its answer inside a {@link FaqGroup}.
 */
public class FaqItem {
    public String question;
    public String answer;
}
