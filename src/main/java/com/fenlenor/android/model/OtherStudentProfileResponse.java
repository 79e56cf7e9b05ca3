package com.fenlenor.android.model;

public class OtherStudentProfileResponse
{
    /**
     * data may be null when absent.
     */
    public OtherStudentProfile data;
}
