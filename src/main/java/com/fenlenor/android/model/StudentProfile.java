/*
 * Gson-mapped student profile holding identity, exam choice, exam sources per key, preferences and
 * an optional average score. Private fields are read and written through getters and setters.
 * exam_sources and preferences are public and have no accessors, so callers read them directly.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Fields without a SerializedName annotation use the same name as the field; the annotated ones use the
 * snake_case key shown.
 */
public class StudentProfile {
    /**
     * Primitive int, so a response without an id deserializes as 0 rather than null.
     */
    private int id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    private String avatar;
    private String grade;
    private String field;
    private String exam;

    /**
     * Keyed by the property names of the JSON object; it stays null when the key is absent.
     */
    @SerializedName("exam_sources")
    public Map<String, ExamSource> exam_sources;

    public Preferences preferences;

    /**
     * A boxed Float, so an absent or null average stays null instead of reading as 0.
     */
    @SerializedName("average_score")
    private Float averageScore;

    public StudentProfile() {}

    public String getAvatar() { return avatar; }
    public Float getAverageScore() { return averageScore; }
    public String getEmail() { return email; }
    public String getExam() { return exam; }
    public String getField() { return field; }
    public String getFirstName() { return firstName; }
    public String getGrade() { return grade; }
    public int getId() { return id; }
    public String getLastName() { return lastName; }

    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setAverageScore(Float averageScore) { this.averageScore = averageScore; }
    public void setEmail(String email) { this.email = email; }
    public void setExam(String exam) { this.exam = exam; }
    public void setField(String field) { this.field = field; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public void setGrade(String grade) { this.grade = grade; }
    public void setId(int id) { this.id = id; }
    public void setLastName(String lastName) { this.lastName = lastName; }
}
