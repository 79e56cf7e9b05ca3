package com.fenlenor.android.model;

/** The reply of profile/{id}: the usual envelope, whose data is the student's public profile. */
public class OtherStudentProfileResponse extends ApiResponse<OtherStudentProfile>
{
    /*
     * data may be null when absent.
     */
}
