/*
 * Three lists of strings, one per JSON key: math_physics, humanities and experimental. Each list
 * stays null when its key is missing.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamSource {
    @SerializedName("math_physics")
    public List<String> math_physics;

    @SerializedName("humanities")
    public List<String> humanities;

    @SerializedName("experimental")
    public List<String> experimental;
}
