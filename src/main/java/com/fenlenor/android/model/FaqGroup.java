package com.fenlenor.android.model;

import V4.a_2;

import java.util.List;

/**
 * Older FAQ grouping; JSON "questions" maps to faqs.
 */
public class FaqGroup {
    public int id;
    public String title;
    @a_2("description")
    public String description;

    @a_2("questions")
    public List<FaqItem> faqs;
}
