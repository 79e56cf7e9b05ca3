/*
 * FAQ group. Its question list is read from the "questions" key into faqs, and description maps by
 * name.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqGroup {
    public int id;
    public String title;
    @SerializedName("description")
    public String description;

    @SerializedName("questions")
    public List<FaqItem> faqs;
}
