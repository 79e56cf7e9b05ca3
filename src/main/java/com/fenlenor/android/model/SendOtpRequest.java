/*
 * Request body holding the phone number, which is set once through the constructor.
 */
package com.fenlenor.android.model;

public class SendOtpRequest {
    public String phone;

    public SendOtpRequest(String phone) {
        this.phone = phone;
    }
}
