/*
 * Request body for OTP verification; both constructors set platform to android.
 */
package com.fenlenor.android.model;

public class VerifyOtpRequest {
    public String phone_number;
    public String code;
    public String purpose;
    public String platform;
    public String signup_draft_id;

    public VerifyOtpRequest(String phone_number, String code, String purpose) {
        this.phone_number = phone_number;
        this.code = code;
        this.purpose = purpose;
        this.platform = "android";
    }

    /**
     * Same as the three-argument form plus signup_draft_id, which the shorter constructor leaves
     * null.
     */
    public VerifyOtpRequest(String phone_number, String code, String purpose, String signup_draft_id) {
        this.phone_number = phone_number;
        this.code = code;
        this.purpose = purpose;
        this.platform = "android";
        this.signup_draft_id = signup_draft_id;
    }
}
