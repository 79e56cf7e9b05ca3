/*
 * A plain student record with snake_case fields that converts to and from StudentProfile by
 * copying id, names, email, avatar, grade, field and exam one at a time. The follow flag exists
 * only here: fromProfile leaves it false and toProfile drops it. The profile's average score, exam
 * sources and preferences are never carried into a Student.
 */
package com.fenlenor.android.model;

public class Student {
    private int id;
    private String first_name;
    private String last_name;
    private String email;
    private String avatar;
    private String grade;
    private String field;
    private String exam;
    private boolean is_following;

    public Student() {}

    /**
     * Copies each value into a new Student. A null profile throws NullPointerException at the
     * first getter call.
     */
    public static Student fromProfile(StudentProfile profile) {
        Student student = new Student();
        student.id = profile.getId();
        student.first_name = profile.getFirstName();
        student.last_name = profile.getLastName();
        student.email = profile.getEmail();
        student.avatar = profile.getAvatar();
        student.grade = profile.getGrade();
        student.exam = profile.getExam();
        student.field = profile.getField();
        return student;
    }

    /**
     * id is not a parameter, so it stays 0, and is_following starts false.
     */
    public Student(String first_name, String last_name, String email,
                   String avatar, String grade, String field, String exam) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.avatar = avatar;
        this.grade = grade;
        this.field = field;
        this.exam = exam;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getExam() {
        return exam;
    }

    public String getField() {
        return field;
    }

    public String getFirstName() {
        return first_name;
    }

    public String getGrade() {
        return grade;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return last_name;
    }

    public boolean isIs_following() {
        return is_following;
    }

    public void setIs_following(boolean is_following) {
        this.is_following = is_following;
    }

    /**
     * Builds a new StudentProfile on every call, so setters used on the returned profile leave
     * this Student unchanged.
     */
    public StudentProfile toProfile() {
        StudentProfile profile = new StudentProfile();
        profile.setId(id);
        profile.setFirstName(first_name);
        profile.setLastName(last_name);
        profile.setEmail(email);
        profile.setAvatar(avatar);
        profile.setGrade(grade);
        profile.setField(field);
        profile.setExam(exam);
        return profile;
    }
}
